/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here: its process-wide state. */
package com.efs.sdk.base.core.global;

import android.content.Context;

/**
 * The application context of the monitor last built (null before).
 */
public final class SdkGlobals {

    public static final SdkGlobals instance = new SdkGlobals();

    public volatile Context context;

    private SdkGlobals() {
    }
}
