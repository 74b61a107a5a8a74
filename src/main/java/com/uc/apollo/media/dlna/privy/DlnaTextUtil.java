/*
 * Thin text helpers: emptiness checks, a lower-case state name, and integer parsing with a
 * fallback.
 */
package com.uc.apollo.media.dlna.privy;

import com.uc.apollo.media.dlna.DLNADevInfo.State;
import com.uc.apollo.util.ApolloUtil;

import java.util.Locale;

/**
 * Text helpers of the DLNA controller.
 */
public final class DlnaTextUtil {
    private DlnaTextUtil() {
    }

    public static boolean isEmpty(String s) {
        return ApolloUtil.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return ApolloUtil.isNotEmpty(s);
    }

    /** Holds more than blanks. */
    public static boolean hasText(String s) {
        // "  " gives false and " a " gives true; null gives false.
        return s != null && s.trim().length() > 0;
    }

    public static String describeState(State state) {
        // Locale.ROOT keeps PLAYING as "playing" whatever the device locale is.
        return state == null ? "null" : state.name().toLowerCase(Locale.ROOT);
    }

    public static int parseIntOr(String s, int fallback) {
        try {
            // " 42 " gives 42, while "4x" or null give the fallback, because the catch takes both
            // NumberFormatException and the NullPointerException from trim.
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
