/* Stand-in for Tinker's service helper (com.tencent.tinker.lib.f), under the names the code calls: Tinker isn't
   served. */
package com.tencent.tinker.lib.f;

import android.content.Context;

/**
 * Housekeeping of Tinker's patch process.
 */
public final class b_2 {

    private b_2() {
    }

    /** Ends the patch process; this stand-in never starts one, so there is nothing to end. */
    public static void co(Context context) {
    }
}
