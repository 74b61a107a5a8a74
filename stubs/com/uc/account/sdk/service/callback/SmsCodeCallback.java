/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service.callback;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * Result of an {@code AccountManager} SMS code request.
 */
public abstract class SmsCodeCallback {
    public abstract void onError(int code, int subCode, String message, String detail);

    public abstract void onSmsCodeSent(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform);

    public abstract void onSmsCodeFailed(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, int code, String message, String detail);
}
