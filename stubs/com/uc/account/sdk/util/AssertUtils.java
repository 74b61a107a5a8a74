/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.util;

/**
 * Argument checks.
 */
public final class AssertUtils {

    private AssertUtils() {
    }

    /**
     * Throws IllegalArgumentException for null.
     */
    public static void notNull(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("must not be null");
        }
    }
}
