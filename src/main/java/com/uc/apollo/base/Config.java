/*
 * A single static volatile context is shared by every subclass, and setContext replaces it.
 */
package com.uc.apollo.base;

import android.content.Context;

/**
 * The one application context of the SDK; every Config (settings, media) reads it from here.
 */
public class Config {
    private static volatile Context sContext;

    protected Config() {
    }

    public static Context getContext() {
        return sContext;
    }

    /** Keeps the application context of context. */
    public static void setContext(Context context) {
        // Null clears the context. Otherwise the application context is kept so no Activity is
        // held, with context itself as the fallback when getApplicationContext() is null.
        sContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
