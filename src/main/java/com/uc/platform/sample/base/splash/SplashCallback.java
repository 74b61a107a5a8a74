package com.uc.platform.sample.base.splash;

import com.uc.platform.ui.SystemUiController;

/**
 * Told when the splash has closed ("splash_finished").
 */
public interface SplashCallback extends SystemUiController {
    void onSplashFinished();
}
