/*
 * Toolbox screen hosted by ToolboxActivity that binds a BidAssetReader as the layout's model, so
 * the layout can show the bid text read from assets. After the view is created it reads the patch
 * result intent, its cost time and the base dv from TinkerUpgradeManager. Each resume shows a long
 * toast.
 */
package com.uc.platform.sample.toolbox.deploy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.binding.DeployTestBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;
import com.uc.tinker.upgrade.TinkerUpgradeManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

@Route(path = "/toolbox/deploy")
public class DeployTestFragment extends BaseFragment {

    public DeployTestBinding binding;
    private static final String TAG = "Tinker." + DeployTestFragment.class.getSimpleName();

    @Override
    public final Class getViewClass() {
        return ToolboxActivity.class;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_deploy_test, container, false);
        BidAssetReader viewModel = new BidAssetReader();
        // The reader must have its fragment set before readBidFile runs, because it reaches assets
        // through fragment.getResources, which needs the fragment attached.
        viewModel.fragment = this;
        // Variable id 1 must match a variable declared in fragment_deploy_test; otherwise
        // setVariable returns false and the layout gets no model.
        binding.setVariable(1, viewModel);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mApplicationLike already set on the upgrade manager, or this line throws
        // NullPointerException.
        Intent resultIntent = TinkerUpgradeManager.getInstance().mApplicationLike.getTinkerResultIntent();
        long deployCost = ShareIntentUtil.getIntentPatchCostTime(resultIntent);
        String baseDv = TinkerUpgradeManager.getInstance().getBaseDv();
        new StringBuilder("base Dv:").append(baseDv).append("deployCost:").append(deployCost);

    }

    @Override
    public void onResume() {
        super.onResume();
        Toast.makeText(getContext(),"the patch2 work",Toast.LENGTH_LONG).show();
    }

    /**
     * Being an inner class, each instance also holds its enclosing fragment, but readBidFile uses
     * only the explicit fragment field.
     */
    public final class BidAssetReader {
        public DeployTestFragment fragment;
        //读取asset文件中的bid内容
        public String readBidFile() {
            // Lines of bid.txt are joined with no separator, e.g. lines ab and cd give abcd; an
            // empty file returns the initial value unchanged, and any error replaces the text with
            // read asset fail.
            String bid = "";
            try {
                InputStreamReader isr = new InputStreamReader(fragment.getResources().getAssets().open("bid.txt"));
                BufferedReader br = new BufferedReader(isr);
                String line;
                while ((line = br.readLine()) != null) {
                    bid += line;
                }
            } catch (Throwable t) {
                t.printStackTrace();
                bid = "read asset fail";
            }
            return bid;
        }
    }

}
