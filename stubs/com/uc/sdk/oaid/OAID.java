/* Stand-in for the maker's OAID SDK (com.uc.sdk.oaid), which can't be had here: the device's
 * advertising id (OAID) comes from vendor services that this host does not have; init hands the
 * callback the device value OaidFetcher.deviceOaid when it is set. */
package com.uc.sdk.oaid;

import android.content.Context;

import com.uc.sdk.oaid.util.StringUtils;

/**
 * Global OAID state (whether the SDK was set up, the last device OAID read) and the SDK's set-up.
 */
public final class OAID {

    public static volatile boolean initialized;

    public static volatile String deviceOaid;

    private OAID() {
    }

    /**
     * Sets the SDK up (OaidManager.ensureInit) and hands callback the device OAID, if the device has one.
     */
    public static void init(Context context, OaidCallback callback) {
        OaidManager.Holder.INSTANCE.ensureInit(context);
        if (!StringUtils.isEmpty(OaidFetcher.deviceOaid)) {
            callback.onOaidReceived(OaidFetcher.deviceOaid);
        }
    }
}
