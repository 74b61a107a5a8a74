/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service.callback;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * Result of an {@code AccountManager} third-party login.
 */
public abstract class LoginCallback {
    public abstract void onError(int code, int subCode, String message, String detail);

    public abstract void onAuthorizeStart(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform);

    public abstract void onAuthorizeFailed(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, int code, String message, String detail);

    public abstract void onAuthorizeCancel(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform);

    public abstract void onBindRequired(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, String token, String openId, String extra);

    public abstract void onLoginSuccess(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, String token, String openId, String phoneNum, String kps, boolean isNew);
}
