/*
 * The caller-side callback for one share. ShareSdk stores it by task name, calls at most one of
 * the two methods once, then forgets it. The parameters mirror ShareResultListener.
 */
package com.uc.share.sdk.third;

import com.uc.share.sdk.core.protocol.ShareType;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;
import com.uc.thirdparty.social.sdk.ThirdpartySDKConfig;

/**
 * Result of one {@code ShareSdk.share} call.
 */
public interface ShareThirdPlatformListener {
    void onShareFailed(String taskName, ShareType shareType, ThirdpartyPlatform platform,
            ThirdpartySDKConfig config, ShareThirdPlatformError error);

    void onShareSucceeded(String taskName, ShareType shareType, ThirdpartyPlatform platform,
            ThirdpartySDKConfig config);
}
