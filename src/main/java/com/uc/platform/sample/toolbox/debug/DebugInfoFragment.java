/*
 * Registers the /toolbox/debugInfo route and names ToolboxActivity as its host through
 * getViewClass; createView returns null instead of inflating a layout.
 */
package com.uc.platform.sample.toolbox.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.uc.platform.framework.base.BaseFragment;
import com.uc.platform.sample.toolbox.ToolboxActivity;

@Route(path = "/toolbox/debugInfo")
public class DebugInfoFragment extends BaseFragment {
    @Override
    public final Class getViewClass() {
        return ToolboxActivity.class;
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
