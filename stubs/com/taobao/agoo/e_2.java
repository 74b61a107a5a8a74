/* Stand-in for a vendor-channel parser of the Agoo push SDK (com.taobao.agoo), which can't be had here: no vendor push
 * channel exists, so no intent carries its message. */
package com.taobao.agoo;

import android.content.Intent;

/** Reads a vendor push message from an intent; null, as no vendor channel delivers here. */
public final class e_2 {
    public final String parseMsgFromIntent(Intent intent) {
        return null;
    }
}
