/* Stand-in for the AMap 3D map SDK's exception logger (com.amap.api.mapcore.util): it logs locally, sends nothing. */
package com.amap.api.mapcore.util;

import android.util.Log;

public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Throwable e, String className, String method) {
        Log.w("AMap", className + " " + method, e);
    }
}
