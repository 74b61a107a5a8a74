/* Stand-in for Tinker's ShareIntentUtil (com.tencent.tinker.loader.shareutil): Tinker isn't served. */
package com.tencent.tinker.loader.shareutil;

import android.content.Intent;

/**
 * Reads the extras of Tinker's result intent.
 */
public final class ShareIntentUtil {
    private static final String INTENT_PATCH_COST_TIME = "intent_patch_cost_time";

    private ShareIntentUtil() {
    }

    /** The time the patch load took in ms, 0 when the intent is null or holds none. */
    public static long getIntentPatchCostTime(Intent intent) {
        return intent == null ? 0 : intent.getLongExtra(INTENT_PATCH_COST_TIME, 0);
    }
}
