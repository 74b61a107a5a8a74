/*
 * Activity that hosts the web container and sets up an immersive status bar with ImmersionBar when
 * it is created.
 */
package com.uc.platform.webcontainer;

import android.graphics.Color;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.uc.platform.framework.base.BaseActivity;

/**
 * 公共容器承载activity
 */

public class WebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.aDq.aCb = Color.TRANSPARENT;
        // init() runs last, after the transparent color has been written to the builder.
        immersionBar.a(true, 0.2f).init();
    }

    @Override
    public final void setupViews() {
    }
}
