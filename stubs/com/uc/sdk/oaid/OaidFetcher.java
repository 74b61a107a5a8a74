/* Stand-in for the maker's OAID SDK (com.uc.sdk.oaid), which can't be had here: the OAID is read
 * from the device's vendor OAID service, which this host has none of, so no OAID is ever found. */
package com.uc.sdk.oaid;

/**
 * Reads the OAID from the device (deviceOaid) and keeps the last one read (cacheOaid).
 */
public final class OaidFetcher {

    public static volatile String deviceOaid;

    public static volatile String cacheOaid;

    private OaidFetcher() {
    }

    /**
     * True when the device offers an OAID service; no such service exists on this host.
     */
    public static boolean isSupported() {
        return false;
    }

    /**
     * True when there is no cached OAID.
     */
    public static boolean isCacheExpired() {
        return cacheOaid == null;
    }

    /**
     * Asks the device's OAID service for the OAID; without one, as here, nothing changes.
     */
    public static void fetchOaid() {
    }
}
