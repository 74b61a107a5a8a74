package com.uc.share.sdk.third.qq;

import com.uc.share.sdk.base.TargetScene;
import com.uc.share.sdk.third.IShareThirdPlatformTask;

public interface IQQShareTask extends IShareThirdPlatformTask {

    /**
     * Prefix of every QQ task name; QQShareTask appends its creation time in milliseconds.
     */
    public final static String QQ_SHARE_TASK = "QQShareTask";


    /**
     * TargetScene.QZONE will only share webpage to qzone
     * Other scenes will share by content type
     *
     * @param scene the target scene
     * @return this task
     */
    IQQShareTask setScene(TargetScene scene);


}
