/*
 * valid() checks the context first, so globalInitialization is called only once a context exists,
 * and then again on every valid() call.
 */
package com.uc.apollo.impl;

import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.base.Config;

/**
 * Whether the native side can be used: the SDK has its context and the player library is loaded.
 */
public final class MediaEnvironment {
    private MediaEnvironment() {
    }

    public static boolean valid() {
        return Config.getContext() != null && MediaPlayer.globalInitialization(Config.getContext());
    }
}
