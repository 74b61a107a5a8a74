/*
 * Singleton that reads and writes the boolean preference choosing the CMS environment, and maps it
 * to the env string.
 */
package com.uc.platform.sample.base.d;

import com.uc.platform.framework.util.SharedPrefsUtils;

/**
 * Which CMS environment the app asks: test or release. The choice is kept in the default prefs
 * file, so it takes effect on the next start.
 */
public final class CmsManager {
    private static final String KEY_CMS_TEST_ENV = "cms_test_env";

    public static final class Holder {
        /**
         * Holder idiom: the instance is created when Holder is first touched.
         */
        public static final CmsManager INSTANCE = new CmsManager();
    }

    private CmsManager() {
    }

    public final boolean isTestEnv() {
        // When the flag is unset it reads false, so a fresh install uses release.
        return SharedPrefsUtils.getBoolean("9664302A405DA1820E68DD54BE1E9868", KEY_CMS_TEST_ENV, false);
    }

    public final void setTestEnv(boolean testEnv) {
        SharedPrefsUtils.putBoolean(KEY_CMS_TEST_ENV, testEnv);
    }

    /** "test" for the test environment, "" (release) otherwise, as CMSConfig takes it. */
    public final String getEnv() {
        // Example: with the flag true this returns "test"; with it false it returns the empty
        // release value.
        return isTestEnv() ? "test" : "";
    }
}
