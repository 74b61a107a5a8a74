/* Stand-in for the maker's OAID SDK (com.uc.sdk.oaid), which can't be had here: string helper. */
package com.uc.sdk.oaid.util;

/**
 * String checks of the OAID SDK.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
