/* Stand-in for the efs monitor SDK (com.efs.sdk.base), which can't be had here: its remote switches. No switch
 * config can be fetched here, so every switch reads as unset. */
package com.efs.sdk.base.core.util;

public final class SwitchUtil {

    private SwitchUtil() {
    }

    /** The value of switch key: null, as no switch config is fetched. */
    public static String getConfig(String key) {
        return null;
    }

    /** True for "1" or "true". */
    public static boolean isEnabled(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
