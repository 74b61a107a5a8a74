/*
 * Security guard page reached through the "/toolbox/securityGuard" route. createView inflates the
 * layout through data binding and gives it the presenter; showStatus writes into the bound
 * infoText.
 */
package com.uc.platform.sample.toolbox.securityguard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.binding.SecurityGuardBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;

@Route(path = "/toolbox/securityGuard")
public class SecurityGuardFragment extends
        BaseFragment<SecurityGuardPresenter> implements SecurityGuardContract.View {

    private SecurityGuardBinding binding;

    @Override
    public final View createView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToParent is false, so the root is returned for the framework to attach.
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_security_guard, container, false);
        binding.setPresenter(getPresenter());
        return binding.getRoot();
    }

    @Override
    public final void showStatus(String status) {
        // The binding exists only after createView, so this must not be called earlier.
        binding.infoText.setText(status);
    }

    @Override
    public final Class getViewClass() {
        // Names ToolboxActivity as this fragment's view class.
        return ToolboxActivity.class;
    }
}
