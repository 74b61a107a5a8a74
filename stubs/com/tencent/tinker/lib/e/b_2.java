/* Stand-in for Tinker's application helper (com.tencent.tinker.lib.e), under the names the code calls: Tinker isn't
   served. */
package com.tencent.tinker.lib.e;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

/**
 * Patch housekeeping for an application delegate.
 */
public final class b_2 {

    private b_2() {
    }

    /** Removes the installed patch; this stand-in never installs one, so there is nothing to remove. */
    public static void c(DefaultApplicationLike applicationLike) {
    }
}
