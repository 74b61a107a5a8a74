/* Stand-in for the UC third-party social SDK (com.uc.thirdparty.social), which can't be had here: platform names, configs and the WeChat/QQ helpers. */
package com.uc.thirdparty.social.sdk;

/**
 * The app's registration with one platform.
 */
public final class ThirdpartySDKConfig {
    public final ThirdpartyPlatform platform;
    public final String appId;

    public ThirdpartySDKConfig(ThirdpartyPlatform platform, String appId) {
        this.platform = platform;
        this.appId = appId;
    }
}
