/*
 * Base for platform share tasks. setShareContent copies every ShareContent field plus the platform
 * config into protected fields, which subclasses read when they run. runTask here only logs the
 * task name and toString, and subclasses supply thirdpartyPlatform and taskName.
 */
package com.uc.share.sdk.third;

import com.uc.share.sdk.base.ShareLog;
import com.uc.share.sdk.content.ShareContent;
import com.uc.thirdparty.social.sdk.ThirdpartySDKConfig;

/**
 * A share task holding the content to share and the platform's config.
 */
public abstract class BaseShareThirdPlatformTask implements IShareThirdPlatformTask {
    protected String contentType;
    protected String content;
    protected String title;
    protected String shareFilePath;
    protected String shareUrl;
    protected String pageUrl;
    protected byte[] imageData;
    protected byte[] thumbData;
    /**
     * The ThirdpartySDKConfig passed to setShareContent; null when ShareSdk.init registered none
     * for the platform.
     */
    protected ThirdpartySDKConfig shareData;

    public final void setShareContent(ShareContent shareContent, ThirdpartySDKConfig config) {
        contentType = shareContent.contentType;
        content = shareContent.content;
        title = shareContent.title;
        shareFilePath = shareContent.filePath;
        shareUrl = shareContent.shareUrl;
        pageUrl = shareContent.pageUrl;
        imageData = shareContent.imageData;
        thumbData = shareContent.thumbData;
        shareData = config;
    }

    @Override
    public void runTask() {
        ShareLog.i(taskName(), "runTask: " + this);
    }
}
