/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: holds the thread runner the app installs. */
package com.uc.base.jssdk.thread;

import android.os.Handler;
import android.os.Looper;

import com.uc.base.jssdk.ThreadRunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs JS API handlers through the app's {@link #dispatcher}; until one is set, through the main
 * looper and a single background thread of its own.
 */
public final class JsThreadManager {

    public static final JsThreadManager INSTANCE = new JsThreadManager();

    public ThreadRunner dispatcher;

    private ExecutorService fallbackExecutor;

    private JsThreadManager() {
    }

    public final void run(boolean mainThread, Runnable runnable) {
        ThreadRunner runner = dispatcher;
        if (runner != null) {
            if (mainThread) {
                runner.runOnMainThread(runnable);
            } else {
                runner.runInBackground(runnable);
            }
        } else if (mainThread) {
            new Handler(Looper.getMainLooper()).post(runnable);
        } else {
            synchronized (this) {
                if (fallbackExecutor == null) {
                    fallbackExecutor = Executors.newSingleThreadExecutor();
                }
            }
            fallbackExecutor.execute(runnable);
        }
    }
}
