/*
 * Decides whether to show the guide. The guide is shown on a fresh install or upgrade, and only
 * when the stored shown version reads as the default -1.
 */
package com.uc.platform.sample.base.userguide;

import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.install.InstallState;

public final class UserGuideUtil {

    public static boolean shouldShowUserGuide() {
        UserGuideLog.info("UserGuideUitl", "shouldShowUserGuide, BuildConfig.EnableUserGuide:%b", Boolean.TRUE);
        UserGuideLog.info("UserGuideUitl", "isNewVersion:%b", InstallState.isInstallOrUpgrade());
        if (InstallState.isInstallOrUpgrade()) {
            int hasShownVersion = getUserGuideVersion();
            UserGuideLog.info("UserGuideUitl", "hasShownVersion:%d, USER_GUIDE_VERSION:%d", hasShownVersion, USER_GUIDE_VERSION);
            // -1 is the default when nothing is stored; any stored value of 0 or more, such as
            // USER_GUIDE_VERSION 0, suppresses the guide.
            return hasShownVersion < 0;
        }
        return false;
    }

    private static int getUserGuideVersion() {
        return SharedPrefsUtils.getInt("9664302A405DA1820E68DD54BE1E9868", "HAS_SHOWN_USER_GUIDE_VERSION", -1);
    }

    public static final int USER_GUIDE_VERSION = 0;
}
