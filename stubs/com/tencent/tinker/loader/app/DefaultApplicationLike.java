/* Stand-in for Tinker's DefaultApplicationLike (com.tencent.tinker.loader.app): Tinker isn't served. */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * The application delegate TinkerApplication creates; subclasses do the application's work.
 */
public class DefaultApplicationLike {
    private final Application application;
    private final Intent tinkerResultIntent;

    /**
     * tinkerFlags, tinkerLoadVerifyFlag and both start times are dropped here, while Tinker's
     * ApplicationLike keeps them and returns them from its getters.
     */
    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
        this.tinkerResultIntent = tinkerResultIntent;
    }

    public Application getApplication() {
        return application;
    }

    /** The result of the patch load at start; without a loaded patch it carries no extras. */
    public Intent getTinkerResultIntent() {
        return tinkerResultIntent;
    }

    public void onBaseContextAttached(Context base) {
    }

    public void onCreate() {
    }
}
