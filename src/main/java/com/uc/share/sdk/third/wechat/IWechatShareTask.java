/*
 * Adds a scene setter that returns the task, so calls can be chained.
 */
package com.uc.share.sdk.third.wechat;

import com.uc.share.sdk.base.TargetScene;
import com.uc.share.sdk.third.IShareThirdPlatformTask;

public interface IWechatShareTask extends IShareThirdPlatformTask {

    IWechatShareTask setScene(TargetScene scene);
}
