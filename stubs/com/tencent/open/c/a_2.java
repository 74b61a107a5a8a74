/* Stand-in for the Tencent QQ open SDK (com.tencent.tauth/connect/open), which can't be had here: plain stand-in that hands shares to the QQ app by intent. */
package com.tencent.open.c;

import android.util.Log;

/**
 * The SDK's log.
 */
public final class a_2 {

    private a_2() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
