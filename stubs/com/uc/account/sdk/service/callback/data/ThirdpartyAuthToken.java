/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service.callback.data;

/**
 * Authorization a third-party platform granted.
 */
public final class ThirdpartyAuthToken {
    public final String mAuthCode;
    public final String mAppId;

    public ThirdpartyAuthToken(String authCode, String appId) {
        this.mAuthCode = authCode;
        this.mAppId = appId;
    }
}
