/*
 * A RegisteredCallback subtype that adds one no-argument, void hook for the end of the splash.
 */
package com.uc.platform.sample.base.splash;

import com.uc.platform.ui.RegisteredCallback;

/**
 * Told when the splash has closed ("splash_finished").
 */
public interface SplashCallback extends RegisteredCallback {
    void onSplashFinished();
}
