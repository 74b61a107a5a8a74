/* Stand-in for the maker's util library (com.uc.util.base), which can't be had here: device identity helpers. */
package com.uc.util.base.device;

import android.app.Application;
import android.provider.Settings;

public final class DeviceUtils {

    /**
     * The device's Settings.Secure ANDROID_ID, read through the running application (the library
     * takes no context here); null when there is no application yet or the read fails.
     */
    public static String getAndroidId() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return null;
        }
    }
}
