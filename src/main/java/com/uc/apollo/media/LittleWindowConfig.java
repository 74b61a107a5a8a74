/*
 * supportFullScreen is false when there is no SDK context, or when the package manager returns no
 * launch intent for this package.
 */
package com.uc.apollo.media;

import android.content.Context;

import com.uc.apollo.media.base.Config;

/**
 * What the little window offers.
 */
public final class LittleWindowConfig {
    private LittleWindowConfig() {
    }

    /** Maximize (back to the app) is offered when the app has a launch activity to return to. */
    public static boolean supportFullScreen() {
        Context context = Config.getContext();
        return context != null && context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()) != null;
    }
}
