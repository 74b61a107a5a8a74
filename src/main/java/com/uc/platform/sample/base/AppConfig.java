/*
 * Holds process-wide, mutable static settings for the sample app, plus small helpers that read
 * device state. testMode and envTag are public fields that any caller may reassign, and the
 * getters read them on every call, so a change takes effect at once. The device helpers catch
 * every Throwable and return null instead of failing.
 */
package com.uc.platform.sample.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.uc.account.sdk.AccountEnv;
import com.uc.platform.framework.base.app.AppRuntime;
import com.uc.util.base.net.NetworkUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class AppConfig {

    public static boolean testMode = false;

    /**
     * Starts as the release tag; getAccountEnv maps whatever value it holds back to an AccountEnv.
     */
    public static String envTag = AccountEnv.RELEASE.getEvnTag();

    public static String defaultEnvTag = "release";

    /**
     * Source retention means the compiler drops this annotation, so it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizEvn {

    }

    public static String getSecureNo() {
        if (testMode) {
            return "13201";
        }
        return "13200";
    }

    public static AccountEnv getAccountEnv() {
        // Only an exact, case-sensitive match with the TEST or DAILY tag selects those
        // environments; any other value, null included, falls through to RELEASE.
        if (TextUtils.equals(AccountEnv.TEST.getEvnTag(), envTag)) {
            return AccountEnv.TEST;
        } else if (TextUtils.equals(AccountEnv.DAILY.getEvnTag(), envTag)) {
            return AccountEnv.DAILY;
        } else {
            return AccountEnv.RELEASE;
        }
    }

    public static String getDeviceIp() {
        try {
            return NetworkUtil.getIp();
        } catch (Throwable e) {
        }
        return null;
    }

    public static String getOperatorName() {
        // Stays null when the telephony service is missing or the lookup throws.
        String operatorName = null;
        try {
            TelephonyManager telephonyManager =
                (TelephonyManager) AppRuntime.ApplicationHolder.INSTANCE.mApplication.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);

            if (null != telephonyManager) {
                operatorName = telephonyManager.getNetworkOperatorName();
            }
        } catch (Throwable e) {
        }
        return operatorName;
    }
}
