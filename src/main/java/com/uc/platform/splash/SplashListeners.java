/*
 * Thin static helper that registers a SplashCallback in CallbackRegistry under the SplashCallback
 * type, where the splash code can look it up.
 */
package com.uc.platform.splash;

import com.uc.platform.core.CallbackRegistry;
import com.uc.platform.sample.base.splash.SplashCallback;

/**
 * Listeners told when the splash finishes (through {@code CallbackRegistry.get(SplashCallback.class)}).
 */
public final class SplashListeners {
    public static void add(SplashCallback listener) {
        CallbackRegistry.register(SplashCallback.class, listener);
    }
}
