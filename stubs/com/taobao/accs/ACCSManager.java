/* Stand-in for the ACCS push SDK (com.taobao.accs), which can't be had here: no push channel exists, so binding fails. */
package com.taobao.accs;

import android.content.Context;

/** Global ACCS settings: the app key and environment. */
public final class ACCSManager {
    static volatile String appKey;
    static volatile int env;

    private ACCSManager() {
    }

    public static void setAppkey(Context context, String key, int environment) {
        appKey = key;
        env = environment;
    }
}
