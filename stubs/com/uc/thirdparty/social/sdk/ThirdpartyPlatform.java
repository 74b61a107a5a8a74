/* Stand-in for the UC third-party social SDK (com.uc.thirdparty.social), which can't be had here: platform names, configs and the WeChat/QQ helpers. */
package com.uc.thirdparty.social.sdk;

/**
 * A login or share platform.
 */
public enum ThirdpartyPlatform {
    SMS("sms"), WECHAT("wechat"), QQ("qq"), ALIPAY("alipay");

    private final String thirdpartyName;

    ThirdpartyPlatform(String thirdpartyName) {
        this.thirdpartyName = thirdpartyName;
    }

    public final String getThirdpartyName() {
        return thirdpartyName;
    }

    /**
     * Unknown or null names give SMS.
     */
    public static ThirdpartyPlatform fromPlatformName(String name) {
        for (ThirdpartyPlatform platform : values()) {
            if (platform.thirdpartyName.equals(name)) {
                return platform;
            }
        }
        return SMS;
    }
}
