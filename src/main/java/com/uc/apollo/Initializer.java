/*
 * Settings2 is initialised first, with isInService passed through (Settings.setContext always
 * passes false), and the result only reports NativeLoadStatus.valid() once that setup is done.
 */
package com.uc.apollo;

import android.content.Context;

import com.uc.apollo.media.impl.NativeLoadStatus;

/**
 * Sets the SDK up in a process: settings with the context, then the player library (whose load replays the global
 * options to it).
 */
public final class Initializer {
    private Initializer() {
    }

    /** Returns whether the player library is loaded. */
    public static boolean init(Context context, boolean isInService) {
        Settings2.init(context, isInService, null);
        return NativeLoadStatus.valid();
    }
}
