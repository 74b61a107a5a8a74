/* Stand-in for the ACCS push SDK (com.taobao.accs), which can't be had here: a plain stand-in that binds in process. */
package com.taobao.accs;

import android.content.Context;

/** Global ACCS settings; with no channel there is nothing to set up. */
public final class ACCSManager {

    private ACCSManager() {
    }

    public static void setAppkey(Context context, String key, int environment) {
    }
}
