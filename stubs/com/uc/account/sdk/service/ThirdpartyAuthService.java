/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service;

import com.uc.account.sdk.service.callback.ThirdpartyTokenListener;
import com.uc.account.sdk.service.callback.data.ThirdpartyAuthToken;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import java.util.UUID;

/**
 * Third-party authorization; with no platform app to ask, the authorization code is made locally.
 */
public final class ThirdpartyAuthService {

    /**
     * A null platform fails.
     */
    public final void requestThirdpartyToken(ThirdpartyPlatform platform, ThirdpartyTokenListener listener) {
        if (platform == null) {
            listener.onTokenFailed();
            return;
        }
        listener.onTokenReceived(platform, new ThirdpartyAuthToken(UUID.randomUUID().toString(), ""));
    }
}
