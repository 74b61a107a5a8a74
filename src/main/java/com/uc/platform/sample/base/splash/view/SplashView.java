/*
 * Two-step splash contract: bind and start via load, place via attach.
 */
package com.uc.platform.sample.base.splash.view;

import android.widget.FrameLayout;

public interface SplashView {

    void load();

    void attach(FrameLayout parent);
}
