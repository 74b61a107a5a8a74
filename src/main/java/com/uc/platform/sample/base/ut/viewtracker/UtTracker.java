/*
 * Wraps the analytics default tracker. It sends custom hits with sanitized properties, and it sets
 * or removes global properties, including the logged-in account's uid. Sanitizing applies only to
 * custom-hit properties; global properties are passed on as given.
 */
package com.uc.platform.sample.base.ut.viewtracker;

import com.uc.account.sdk.AccountManager;
import com.uc.account.sdk.data.AccountInfo;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.Map;

public final class UtTracker {

    public static final class SingletonHolder {
        /**
         * The instance is needed only for addUserProperty; every other member is static.
         */
        public static UtTracker INSTANCE = new UtTracker();
    }

    /**
     * 发送自定义打点
     */
    public static void sendCustomHit(String page, int eventId, String eventName, String arg1, String arg2,
                                     Map<String, String> param) {
        UTOriginalCustomHitBuilder builder = new UTOriginalCustomHitBuilder(page, eventId, eventName, arg1, arg2,
                sanitizeProperties(param));
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * 打点通用参数设置
     */
    public final void addUserProperty() {
        // Does nothing when logged out or when the account info is null, and never removes a ucuid
        // that was set earlier.
        if (AccountManager.isLogin()) {
            AccountInfo accountInfo = AccountManager.getAccountInfo();
            if (accountInfo != null) {
                setGlobalProperty("ucuid", accountInfo.getUid());
            }
        }
    }

    public static void removeGlobalProperty(String key) {
        UTAnalytics.getInstance().getDefaultTracker().removeGlobalProperty(key);
    }

    /**
     * 设置打点通用参数
     */
    public static void setGlobalProperties(Map<String, String> properties) {
        // Each entry is set through its own tracker call, with no sanitizing.
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(entry.getKey(), entry.getValue());
        }
    }

    private static Map<String, String> sanitizeProperties(Map<String, String> properties) {
        Map<String, String> result = new HashMap<>();
        if (properties == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            // Entries with a null key or value are dropped; a null map gives an empty map.
            if (entry.getKey() != null && entry.getValue() != null) {
                result.put(sanitizeValue(entry.getKey()), sanitizeValue(entry.getValue()));
            }
        }
        return result;
    }

    private static String sanitizeValue(String value) {
        // Commas and equals signs become @, e.g. a=b,c becomes a@b@c.
        return value == null ? null : value.replaceAll(",|=", "@");
    }

    /**
     * 设置打点通用参数
     */
    public static void setGlobalProperty(String key, String value) {
        UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty(key, value);
    }
}
