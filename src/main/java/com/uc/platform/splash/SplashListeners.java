package com.uc.platform.splash;

import com.uc.platform.core.PlayerWrapper;
import com.uc.platform.sample.base.splash.SplashCallback;

/**
 * Listeners told when the splash finishes (through {@code PlayerWrapper.get(SplashCallback.class)}).
 */
public final class SplashListeners {
    public static void add(SplashCallback listener) {
        PlayerWrapper.register(SplashCallback.class, listener);
    }
}
