/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service.callback;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * Result of a login request.
 */
public abstract class LoginListener {
    public abstract void onLoginBlocked(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, int status, String message, String tip);

    public abstract void onLoginSuccess(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, String token, String openId, String phoneNum, String kps, boolean isNew);

    public abstract void onLoginFailed(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, int status, String message, String tip);

    public abstract void onPermitRequired(int permitType, int status, String message, String tip);
}
