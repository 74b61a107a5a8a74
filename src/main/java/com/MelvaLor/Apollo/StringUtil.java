/*
 * isEmpty treats null and "" alike, while a whitespace-only string such as " " counts as
 * non-empty.
 */
package com.MelvaLor.Apollo;

/**
 * String checks of the player SDK.
 */
public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
