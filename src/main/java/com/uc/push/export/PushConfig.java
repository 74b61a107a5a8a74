/*
 * Holds push configuration: a device token for each instance, plus a nested Settings class of
 * static flags and identifiers shared across the process.
 */
package com.uc.push.export;

import java.util.ArrayList;
import java.util.List;

public final class PushConfig {
    public String deviceToken;

    public static final class Settings {

        public static boolean ackEnabled;
        public static boolean aliasEnabled;
        public static boolean autoBind = true;
        public static String clientId;
        public static String appSecret;
        public static String channelName;
        public static String appName;
        public static String appVersion;
        public static boolean sendEnabled ;
        public static boolean logEnabled;
        public static String sAppKey;

        public static AppStateChecker pushOptions;
        static final List<Object> pendingCallbacks = new ArrayList();

        static {
            // Sets the start values: autoBind true, and aliasEnabled, logEnabled and ackEnabled
            // false.
            autoBind = true;
            aliasEnabled = false;
            logEnabled = false;
            ackEnabled = false;
        }
    }

}
