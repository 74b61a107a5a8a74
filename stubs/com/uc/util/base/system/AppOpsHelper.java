/* Stand-in for the maker's util library (com.uc.util.base), which can't be had here: app-ops checks. */
package com.uc.util.base.system;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsHelper {

    /**
     * Asks AppOpsManager whether the operation named by the AppOpsManager constant {@code opName}
     * (e.g. "OP_POST_NOTIFICATION") is allowed for this app; true when the platform can't answer.
     */
    public static boolean isOpAllowed(Context context, String opName) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOps == null) {
            return true;
        }
        try {
            int op = AppOpsManager.class.getDeclaredField(opName).getInt(null);
            int mode = (Integer) AppOpsManager.class.getMethod("checkOpNoThrow", int.class, int.class, String.class)
                    .invoke(appOps, op, context.getApplicationInfo().uid, context.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            return true;
        }
    }
}
