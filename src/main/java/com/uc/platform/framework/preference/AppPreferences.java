/*
 * Private SharedPreferences file that is opened lazily and shared through Holder.INSTANCE, with
 * one string setter.
 */
package com.uc.platform.framework.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.uc.platform.framework.base.app.AppGlobals;

/**
 * The app's own preferences file "app_preferences". Opened when the holder is first used, so the
 * application must be set by then.
 */
public final class AppPreferences {
    public final SharedPreferences preferences;

    private AppPreferences() {
        // Runs once, when the JVM first initializes Holder. AppGlobals' application must already
        // be set by then, or this line throws a NullPointerException.
        preferences = AppGlobals.ApplicationHolder.INSTANCE.mApplication
                .getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
    }

    public final void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // failed write is not reported to the caller.
        preferences.edit().putString(key, value).apply();
    }

    public static final class Holder {
        public static final AppPreferences INSTANCE = new AppPreferences();
    }
}
