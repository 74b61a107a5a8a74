/* Stand-in for Tinker's ShareTinkerInternals (com.tencent.tinker.loader.shareutil): Tinker isn't served. */
package com.tencent.tinker.loader.shareutil;

/**
 * Reads Tinker's flags.
 */
public final class ShareTinkerInternals {
    private static final int NATIVE_LIBRARY_MASK = 0x02;

    private ShareTinkerInternals() {
    }

    /** Tells whether flags enable patching native libraries. */
    public static boolean isTinkerEnabledForNativeLib(int flags) {
        return (flags & NATIVE_LIBRARY_MASK) != 0;
    }
}
