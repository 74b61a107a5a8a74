/*
 * Boot task that initialises the share SDK once, with one config per platform: WeChat and QQ.
 */
package com.uc.platform.sample.base.booter.task;

import android.app.Application;

import com.uapp.vlog.R;
import com.uc.platform.sample.base.booter.BootTask;
import com.uc.share.sdk.ShareSdk;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;
import com.uc.thirdparty.social.sdk.ThirdpartySDKConfig;

/**
 * Boot task that registers the app with WeChat and QQ for sharing, using the app ids in the
 * app's resources.
 */
public final class ShareSDKInitTask extends BootTask {
    public ShareSDKInitTask(int taskId) {
        super(taskId, "ShareSDKInitTask");
    }

    @Override
    public void run() {
        Application application = getApplication();
        // Both app ids are read from string resources at run time; if a resource is missing,
        // getString throws Resources.NotFoundException.
        ShareSdk.init(application,
                new ThirdpartySDKConfig(ThirdpartyPlatform.WECHAT, application.getString(R.string.share_wechat_app_id)),
                new ThirdpartySDKConfig(ThirdpartyPlatform.QQ, application.getString(R.string.share_qq_app_id)));
    }
}
