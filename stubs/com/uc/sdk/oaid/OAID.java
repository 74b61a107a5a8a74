/* Stand-in for the maker's OAID SDK (com.uc.sdk.oaid), which can't be had here: the device's
 * advertising id (OAID) comes from vendor services that this host does not have. */
package com.uc.sdk.oaid;

/**
 * Global OAID state: whether the SDK was set up, and the last device OAID read.
 */
public final class OAID {

    public static volatile boolean initialized;

    public static volatile String deviceOaid;

    private OAID() {
    }
}
