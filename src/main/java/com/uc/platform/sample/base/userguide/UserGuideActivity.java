/*
 * Shows the guide as three images in a GuideViewPager built in code and added to the layout's
 * container. Page clicks reach the presenter through the adapter's listener. The back key is
 * ignored, and the presenter ends the screen by calling close(), which finishes the activity.
 */
package com.uc.platform.sample.base.userguide;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseActivity;
import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.platform.sample.binding.UserGuideBinding;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/main/userguide")
public class UserGuideActivity extends BaseActivity<UserGuidePresenter>
        implements UserGuideContract.View {

    private UserGuideBinding binding;
    private GuideViewPager guideViewPager;
    private UserGuideAdapter adapter;
    private List<GuideItem> guideItems;

    @Override
    public final void setPresenter(BasePresenter presenter) {
        // The cast requires the framework to pass a UserGuidePresenter; any other presenter type
        // throws ClassCastException.
        UserGuidePresenter userGuidePresenter = (UserGuidePresenter) presenter;
        UserGuideLog.info("UserGuideActivity", "setPresenter");
        super.setPresenter(userGuidePresenter);
    }

    @Override
    public final void setupViews() {
        UserGuideLog.info("UserGuideActivity", "onCreateContentView start");
        binding = DataBindingUtil.setContentView(this, R.layout.fragment_user_guide);

        FrameLayout container = binding.container;
        guideViewPager = new GuideViewPager(getContext());
        guideItems = new ArrayList<>();
        // Page order follows this array; a click on the last entry's page completes the guide.
        for (int resId : new int[]{R.drawable.user_guide_1, R.drawable.user_guide_2, R.drawable.user_guide_3}) {
            GuideItem item = new GuideItem();
            item.resId = resId;
            guideItems.add(item);
        }
        adapter = new UserGuideAdapter(getContext(), guideItems);
        // The presenter must implement UserGuideAdapter.Listener, which UserGuidePresenter does
        // through UserGuideCallbacks; any other presenter makes this cast throw.
        adapter.listener = (UserGuideAdapter.Listener) getPresenter();
        guideViewPager.setAdapter(adapter);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The pager fills the container in both directions.
        container.addView(guideViewPager, params);
    }

    @Override
    public final void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        //禁止返回键
    }
}
