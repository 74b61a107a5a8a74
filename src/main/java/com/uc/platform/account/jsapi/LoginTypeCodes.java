/*
 * Converts login types in both directions between the numbers the pages use and the account SDK's
 * LoginType and ThirdpartyPlatform values. For example, a THIRDPARTY login through QQ gives 2, and
 * 2 maps back to QQ; a login of any other type gives 0, which maps back to SMS.
 */
package com.uc.platform.account.jsapi;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * Maps the pages' login type numbers to account SDK values: 0 phone number (SMS), 1 WeChat, 2 QQ,
 * 3 Alipay.
 */
final class LoginTypeCodes {

    private LoginTypeCodes() {
    }

    /**
     * A third-party login gives its platform's number; any other login gives 0.
     */
    static int toLoginTypeValue(LoginType loginType, ThirdpartyPlatform platform) {
        // The null check also keeps the switch from running on a null enum, which would throw
        // NullPointerException.
        if (loginType == LoginType.THIRDPARTY && platform != null) {
            switch (platform) {
                case WECHAT:
                    return 1;
                case QQ:
                    return 2;
                case ALIPAY:
                    return 3;
                default:
                    // Any other platform, SMS included, falls through to 0.
                    break;
            }
        }
        return 0;
    }

    /**
     * Unknown numbers give null.
     */
    static ThirdpartyPlatform toThirdpartyPlatform(int value) {
        switch (value) {
            case 0:
                return ThirdpartyPlatform.SMS;
            case 1:
                return ThirdpartyPlatform.WECHAT;
            case 2:
                return ThirdpartyPlatform.QQ;
            case 3:
                return ThirdpartyPlatform.ALIPAY;
            default:
                return null;
        }
    }
}
