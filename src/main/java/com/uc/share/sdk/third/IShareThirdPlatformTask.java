/*
 * The contract ShareSdk relies on: taskName keys the result listener, and runTask starts the
 * share.
 */
package com.uc.share.sdk.third;

import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * One share to a third-party platform.
 */
public interface IShareThirdPlatformTask {
    ThirdpartyPlatform thirdpartyPlatform();

    String taskName();

    void runTask();
}
