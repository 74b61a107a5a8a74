/* Stand-in for Tinker's TinkerApplication (com.tencent.tinker.loader.app): Tinker isn't served. No patch is loaded;
   it builds the application delegate by reflection and hands it attachBaseContext and onCreate. */
package com.tencent.tinker.loader.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Application base class whose work is done by a delegate {@link DefaultApplicationLike} named by class.
 */
public abstract class TinkerApplication extends Application {
    private final int tinkerFlags;
    private final String delegateClassName;
    private final boolean tinkerLoadVerifyFlag;
    private DefaultApplicationLike applicationLike;

    /** loaderClassName names the patch loader, which this stand-in never runs. */
    protected TinkerApplication(int tinkerFlags, String delegateClassName, String loaderClassName, boolean tinkerLoadVerifyFlag) {
        this.tinkerFlags = tinkerFlags;
        this.delegateClassName = delegateClassName;
        this.tinkerLoadVerifyFlag = tinkerLoadVerifyFlag;
    }

    /**
     * Creates the delegate through its (Application, int, boolean, long, long, Intent) constructor, with an empty
     * result intent as no patch was loaded, then calls its onBaseContextAttached. Throws IllegalStateException
     * when the delegate can't be created.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        long startElapsedTime = SystemClock.elapsedRealtime();
        long startMillisTime = System.currentTimeMillis();
        try {
            applicationLike = (DefaultApplicationLike) Class.forName(delegateClassName, false, getClassLoader())
                    .getConstructor(Application.class, int.class, boolean.class, long.class, long.class, Intent.class)
                    .newInstance(this, tinkerFlags, tinkerLoadVerifyFlag, startElapsedTime, startMillisTime, new Intent());
        } catch (ReflectiveOperationException e) {
            // Tinker throws its own TinkerRuntimeException here instead. Its version also catches
            // any Throwable, where this stub catches only reflection failures.
            throw new IllegalStateException("createDelegate failed", e);
        }
        applicationLike.onBaseContextAttached(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationLike.onCreate();
    }

    public int getTinkerFlags() {
        return tinkerFlags;
    }
}
