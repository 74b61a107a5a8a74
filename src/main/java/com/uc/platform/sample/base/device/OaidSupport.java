package com.uc.platform.sample.base.device;

import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.ut.viewtracker.UtTracker;
import com.uc.sdk.oaid.OaidCallback;

public final class OaidSupport {

    // Caches the received OAID and reports it as a tracking property
    public static final class OaidListener implements OaidCallback {
        @Override
        public final void onOaidReceived(String oaid) {
            // The OAID is stored under "device_oaid" before the tracking property is set, so both
            // get the same value.
            SharedPrefsUtils.putString("device_oaid", oaid);
            UtTracker.setGlobalProperty("oaid", oaid);
        }
    }
}
