package com.uc.apollo;

import android.content.Context;

/**
 * Public settings facade of the Apollo media SDK.
 */
public final class Settings {

    private static Context sContext;

    private Settings() {
    }

    /**
     * Gives the SDK the application context it works with; a later call replaces it.
     */
    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }
}
