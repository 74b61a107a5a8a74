/*
 * Holds boot settings as package-wide static fields: the worker thread count, the slow-task
 * threshold, the debug switch and the context used for toasts.
 */
package com.uc.platform.sample.base.booter;

import android.content.Context;

public final class BootConfig {
    static int threadCount = Math.min(4, Runtime.getRuntime().availableProcessors());

    static int slowTaskThresholdMs = 400;

    static boolean debugMode = false;

    static Context sContext = null;

    static boolean auxFlag = false;

    static boolean extraFlag = false;

    public static boolean initialized;
}
