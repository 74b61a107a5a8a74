/* Stand-in for Tinker's patched-library loader (com.tencent.tinker.lib.a), under the names the code calls: Tinker
   isn't served and no patch is loaded. */
package com.tencent.tinker.lib.a;

import android.content.Context;

/**
 * Loads native libraries from the loaded patch.
 */
public final class a_2 {

    private a_2() {
    }

    /** Loads libName from relativePath of the loaded patch; returns false, as no patch is loaded. */
    public static boolean k(Context context, String relativePath, String libName) {
        return false;
    }
}
