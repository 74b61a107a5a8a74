/* Stand-in for the maker's OAID SDK (com.uc.sdk.oaid), which can't be had here: its log. */
package com.uc.sdk.oaid.util;

import android.util.Log;

/**
 * Log of the OAID SDK, tag "OAID".
 */
public final class OaidLog {

    private OaidLog() {
    }

    public static void e(String msg) {
        Log.e("OAID", msg);
    }
}
