/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service.callback;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * Result of an SMS code request.
 */
public abstract class SmsCodeListener {
    public abstract void onSmsCodeSent(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform);

    public abstract void onSmsCodeSendFailed(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, int status, String message, String tip);

    public abstract void onPermitRequired(int permitType, int status, String message, String tip);
}
