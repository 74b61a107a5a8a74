/*
 * Keeps one config per platform from init and routes share results back to callers. share builds a
 * platform task, files the caller's listener under the task's name, then runs it. The
 * ShareResultListener registered in init receives results by task name and removes the listener
 * before calling it, so each listener hears at most one result. init must run before share;
 * otherwise the task gets a null config and results have no forwarder.
 */
package com.uc.share.sdk;

import android.app.Application;

import com.uc.share.sdk.content.ShareContent;
import com.uc.share.sdk.core.protocol.ShareType;
import com.uc.share.sdk.core.service.ShareResultListener;
import com.uc.share.sdk.core.service.ShareServiceLocator;
import com.uc.share.sdk.third.BaseShareThirdPlatformTask;
import com.uc.share.sdk.third.ShareThirdPlatformError;
import com.uc.share.sdk.third.ShareThirdPlatformListener;
import com.uc.share.sdk.third.qq.QQShareTask;
import com.uc.share.sdk.third.wechat.WechatShareTask;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;
import com.uc.thirdparty.social.sdk.ThirdpartySDKConfig;
import com.uc.thirdparty.social.sdk.qq.QQSdkHelper;
import com.uc.thirdparty.social.sdk.wechat.WechatSdkHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shares content to WeChat or QQ. Each share runs one task; the task's first result goes to the
 * listener given for it.
 */
public final class ShareSdk {

    /**
     * Filled by init; a later config for the same platform replaces the earlier one.
     */
    private static final Map<ThirdpartyPlatform, ThirdpartySDKConfig> CONFIGS =
            new ConcurrentHashMap<ThirdpartyPlatform, ThirdpartySDKConfig>();
    /**
     * Listeners waiting for a result, keyed by task name. An entry whose task never reports stays
     * here.
     */
    private static final Map<String, ShareThirdPlatformListener> LISTENERS =
            new ConcurrentHashMap<String, ShareThirdPlatformListener>();

    private ShareSdk() {
    }

    /**
     * Registers the app with each platform it has a config for, and this SDK as the share result
     * listener.
     */
    public static void init(Application application, ThirdpartySDKConfig... configs) {
        for (ThirdpartySDKConfig config : configs) {
            CONFIGS.put(config.platform, config);
            if (config.platform == ThirdpartyPlatform.WECHAT) {
                WechatSdkHelper.init(application, config);
            } else if (config.platform == ThirdpartyPlatform.QQ) {
                QQSdkHelper.init(application, config);
            }
        }
        ShareServiceLocator.register(ShareResultListener.class, new ShareResultListener() {
            @Override
            public void onShareFail(String taskName, ShareType shareType, ThirdpartyPlatform platform,
                    ThirdpartySDKConfig config, ShareThirdPlatformError error) {
                // Using remove rather than get makes a second result for the same name, or a
                // result for an unknown name, a no-op.
                ShareThirdPlatformListener listener = LISTENERS.remove(taskName);
                if (listener != null) {
                    listener.onShareFailed(taskName, shareType, platform, config, error);
                }
            }

            @Override
            public void onShareSuccess(String taskName, ShareType shareType, ThirdpartyPlatform platform,
                    ThirdpartySDKConfig config) {
                ShareThirdPlatformListener listener = LISTENERS.remove(taskName);
                if (listener != null) {
                    listener.onShareSucceeded(taskName, shareType, platform, config);
                }
            }
        });
    }

    /**
     * Runs a WeChat share task for content, or a QQ one for any other platform.
     */
    public static void share(ThirdpartyPlatform platform, ShareContent content, ShareThirdPlatformListener listener) {
        BaseShareThirdPlatformTask task;
        // Any platform other than WECHAT, including null, takes the QQ branch.
        if (platform == ThirdpartyPlatform.WECHAT) {
            WechatShareTask wechatTask = new WechatShareTask();
            wechatTask.setScene(content.scene);
            task = wechatTask;
        } else {
            QQShareTask qqTask = new QQShareTask();
            qqTask.setScene(content.scene);
            task = qqTask;
        }
        task.setShareContent(content, CONFIGS.get(platform));
        // Put before runTask so that a result reported from inside runTask still finds the
        // listener. If two tasks share a name, the later listener replaces the earlier one.
        LISTENERS.put(task.taskName(), listener);
        task.runTask();
    }
}
