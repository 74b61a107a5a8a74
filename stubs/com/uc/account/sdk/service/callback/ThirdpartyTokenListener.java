/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk.service.callback;

import com.uc.account.sdk.service.callback.data.ThirdpartyAuthToken;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * Result of a third-party authorization request.
 */
public abstract class ThirdpartyTokenListener {
    public abstract void onTokenFailed();

    public abstract void onTokenCancelled();

    public abstract void onTokenReceived(ThirdpartyPlatform thirdpartyPlatform, ThirdpartyAuthToken token);
}
