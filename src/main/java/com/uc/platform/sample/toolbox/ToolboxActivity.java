/*
 * Activity with no view setup of its own that toolbox fragments name as their host.
 */
package com.uc.platform.sample.toolbox;

import com.uc.platform.framework.base.BaseActivity;

public class ToolboxActivity extends BaseActivity {
    @Override
    public final void setupViews() {

    }
}
