/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.core.listener;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * Told of every login, logout and account change.
 */
public interface AccountListener {
    void onLogin(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, String token, String openId,
            String phoneNum, String kps, boolean isNew);

    void onLogout(boolean isKickedOut);

    void onAccountUpdate(boolean success);
}
