/*
 * Central constants for the SDK's server endpoints and stat reporting. Each path is a suffix meant
 * to follow CHANNEL_SERVER_BASE_URL, and the SDK version and platform values are what the request
 * builders copy into outgoing payloads.
 */
package com.uc.channelsdk.base;

public class ShellFeatureConfig {

    public static final String CHANNEL_SERVER_BASE_URL = BuildConfig.SERVER_URL;

    /**
     * 覆盖安装激活
     */
    public static final String REPLACE_INSTALL_ACTIVATION_PATH = "/v2/sdkCover";
    /**
     * 全新安装上报
     */
    public static final String NEW_INSTALL_ACTIVATION_PATH = "/v2/sdkActive";
    /**
     * 二跳安装上报
     */
    public static final String RETICENT_USER_ACTIVATION_PATH = "/v2/sdkPullActive";
    /**
     * 投放点击上报
     */
    public static final String ADVERTISE_CLICK_PATH = "/v2/sdkClick";

    /**
     * utdid查询接口
     */
    public static final String DEVICE_INFO_QUERY_PATH = "/v2/sdkUtdidRewrite";

    /**
     * 附加信息上报
     */
    public static final String ADDITIONAL_INFORMATION_PATH = "/v2/sdkPostInfo";

    //----------------------------------------------------------
    //sdk stat
    //----------------------------------------------------------
    public static final String SDK_VERSION = BuildConfig.CHANNEL_SDK_VERSION;
    public static final String SDK_PLATFORM = "android";
    public static final String STAT_PATH = "/v2/collect";
    /**
     * Full stat endpoint, the base URL plus "/v2/collect"; the stat sender in EventHelper builds
     * its own URL from a configured base and STAT_PATH instead of reading this.
     */
    public static final String STAT_SERVER = CHANNEL_SERVER_BASE_URL + STAT_PATH;

    public static final boolean DEBUG = false;
    public static final boolean LOG_ENABLE = BuildConfig.LOG_ENABLE;
}
