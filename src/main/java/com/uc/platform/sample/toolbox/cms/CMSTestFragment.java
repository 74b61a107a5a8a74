/*
 * Data-bound CMS test screen at "/toolbox/cms", hosted by ToolboxActivity. It hands its presenter
 * to the layout binding and displays the messages and image paths that the presenter pushes
 * through the CMSTestView methods.
 */
package com.uc.platform.sample.toolbox.cms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.uapp.vlog.R;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.framework.glide.GlideRequests;
import com.uc.platform.sample.binding.CmsTestBinding;
import com.uc.platform.sample.toolbox.ToolboxActivity;

@Route(path = "/toolbox/cms")
public class CMSTestFragment extends BaseFragment<CMSTestPresenter> implements CMSTestContract.CMSTestView {

    /**
     * Set in createView, and showMessage and showImage use it, so both rely on the view having
     * been created first.
     */
    CmsTestBinding binding;

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding =DataBindingUtil.inflate(inflater, R.layout.fragment_test_cms, container, false);
        binding.setPresenter(getPresenter());
        return binding.getRoot();
    }

    @Override
    public final Class getViewClass() {
        return ToolboxActivity.class;
    }

    @Override
    public final void showMessage(final String message) {

        // Posting runs the text update on the view's UI thread, so callers need not be on the main
        // thread.
        binding.tvInfo.post(new Runnable() {
            @Override
            public void run() {
                binding.tvInfo.setText(message);
            }
        });
    }

    @Override
    public final void showImage(final String imagePath) {
        ((GlideRequests) Glide
                .with(getContext()))
                .load(imagePath)
                .into(binding.ivImage);
    }
}
