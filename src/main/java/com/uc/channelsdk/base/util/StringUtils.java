/*
 * Null-tolerant emptiness check for strings; whitespace-only text such as " " counts as not empty.
 */
package com.uc.channelsdk.base.util;

/**
 * String checks of the SDK.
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
