package com.uc.channelsdk.base;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final boolean DEBUGGABLE = false;
    @Deprecated
    public static final String APPLICATION_ID = "com.uc.channelsdk.base";
    public static final String SERVER_URL = "https://adtrack.example";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final String LIBRARY_PACKAGE_NAME = "com.uc.channelsdk.base";
    public static final boolean LOG_ENABLE = false;
    public static final String CHANNEL_SDK_VERSION = "1.5.21";
}
