/*
 * Loads the player library at most once per process and caches the outcome, so later calls answer
 * from that cache; errorCode and errorMessage describe a failed load.
 */
package com.uc.apollo.media.impl;

import android.content.Context;

import com.MelvaLor.Apollo.MediaPlayer;
import com.uc.apollo.Settings2;
import com.uc.apollo.base.Config;

/**
 * Whether the player library is loaded. It is loaded on first use once the SDK has a context; a successful load
 * replays the global options to it. A failed load keeps its error.
 */
public final class NativeLoadStatus {
    public static int errorCode;
    public static String errorMessage = "";
    private static boolean tried, loaded;

    private NativeLoadStatus() {
    }

    public static boolean valid() {
        synchronized (NativeLoadStatus.class) {
            if (tried) return loaded;
            Context context = Config.getContext();
            // Without a context nothing is tried, so a later call made once a context exists can
            // still load.
            if (context == null) return false;
            tried = true;
            loaded = MediaPlayer.globalInitialization(context);
            if (!loaded) {
                errorCode = 3;
                errorMessage = "player library failed to load";
                return false;
            }
        }
        // Runs only on the call that makes the first successful load, because later calls return
        // inside the lock.
        Settings2.applyGlobalOptions();
        return true;
    }
}
