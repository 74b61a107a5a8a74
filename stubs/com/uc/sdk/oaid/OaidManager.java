/* Stand-in for the maker's OAID SDK (com.uc.sdk.oaid), which can't be had here: set-up entry. */
package com.uc.sdk.oaid;

import android.content.Context;

/**
 * Sets the OAID SDK up once per process.
 */
public final class OaidManager {

    private OaidManager() {
    }

    /**
     * Marks OAID.initialized; there is no device OAID service to connect to here.
     */
    public final void ensureInit(Context context) {
        OAID.initialized = true;
    }

    public static final class Holder {
        public static final OaidManager INSTANCE = new OaidManager();
    }
}
