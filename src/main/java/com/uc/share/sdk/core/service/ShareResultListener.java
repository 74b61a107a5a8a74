/*
 * A module-wide callback found through ShareServiceLocator; ShareSdk registers the implementation,
 * which forwards each result to the caller's listener. taskName ties each result to the share that
 * started it.
 */
package com.uc.share.sdk.core.service;

import com.uc.share.sdk.core.protocol.ShareType;
import com.uc.share.sdk.third.ShareThirdPlatformError;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;
import com.uc.thirdparty.social.sdk.ThirdpartySDKConfig;

/**
 * Receives the result of every share task.
 */
public interface ShareResultListener {
    void onShareFail(String taskName, ShareType shareType, ThirdpartyPlatform platform,
            ThirdpartySDKConfig config, ShareThirdPlatformError error);

    void onShareSuccess(String taskName, ShareType shareType, ThirdpartyPlatform platform,
            ThirdpartySDKConfig config);
}
