/* Stand-in for the maker's util library (com.uc.util.base), which can't be had here: null-safe string helpers. */
package com.uc.util.base.string;

public class StringUtils {

    /** True when {@code s} is null or has no characters. */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** True when both are null or both hold the same characters. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** True when both are null or they are equal ignoring case. */
    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Parses {@code s} (surrounding blanks ignored) as a decimal int; {@code defValue} when it is not one. */
    public static int parseInt(String s, int defValue) {
        if (s == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
