/* Stand-in for the UC JS SDK (com.uc.base.jssdk), which can't be had here: the app's thread hooks for JS API calls. */
package com.uc.base.jssdk;

/**
 * Runs JS API handlers on the main thread or in the background.
 */
public interface ThreadRunner {
    void runOnMainThread(Runnable runnable);

    void runInBackground(Runnable runnable);
}
