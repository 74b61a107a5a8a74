/*
 * Posts runnables to the main thread through one Handler bound to the main Looper, created once by
 * the holder class.
 */
package com.uc.ump_video_plugin;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    private Handler mHandler;

    private MainHandler() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * INSTANCE is built when the holder class is first used.
     */
    static final class InstanceHolder {
        static MainHandler INSTANCE = new MainHandler();
    }

    public final void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}
