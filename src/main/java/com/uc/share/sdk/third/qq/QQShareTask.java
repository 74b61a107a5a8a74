package com.uc.share.sdk.third.qq;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.uc.share.sdk.base.ShareLog;
import com.uc.share.sdk.base.TargetScene;
import com.uc.share.sdk.core.protocol.ShareType;
import com.uc.share.sdk.core.service.ShareResultListener;
import com.uc.share.sdk.core.service.ShareServiceLocator;
import com.uc.share.sdk.third.BaseShareThirdPlatformTask;
import com.uc.share.sdk.third.ShareThirdPlatformError;
import com.uc.share.sdk.util.FileUtils;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;
import com.uc.thirdparty.social.sdk.qq.QQSdkHelper;
import com.uc.thirdparty.social.sdk.qq.QQShareCallback;

public class QQShareTask extends BaseShareThirdPlatformTask implements IQQShareTask, QQShareCallback {

    /**
     * Fixed when the task is built, so taskName gives the same value for every log and report of
     * one task, e.g. "QQShareTask" + "1234" gives "QQShareTask1234".
     */
    private final String TIMESTAMP = String.valueOf(System.currentTimeMillis());
    /**
     * Written by runTask and read by onStart; it is reset to null at the start of each run, so a
     * run that fails to build leaves nothing for onStart to send.
     */
    private Bundle shareBundle;

    /**
     * Both runTask and onStart switch on this value, so it must be set before runTask.
     */
    private TargetScene scene;


    @Override
    public ThirdpartyPlatform thirdpartyPlatform() {
        return ThirdpartyPlatform.QQ;
    }

    @Override
    public String taskName() {
        return QQ_SHARE_TASK + TIMESTAMP;
    }


    @Override
    public IQQShareTask setScene(TargetScene scene) {
        this.scene = scene;
        return this;
    }

    @Override
    public void runTask() {
        super.runTask();

        // A missing QQ app is reported to the listener as NOT_INSTALLED; the later early returns
        // only log and send no result.
        if (!QQSdkHelper.isQQInstalled()) {
            ShareLog.e(taskName(), "QQ Not Installed");
            ShareThirdPlatformError error = ShareThirdPlatformError.NOT_INSTALLED;
            error.setErrorMessage("QQ Not Installed");

            ShareServiceLocator.get(ShareResultListener.class).
                    onShareFail(taskName(), ShareType.THIRDPARTY, thirdpartyPlatform(), shareData, error);
            return;
        }

        // A missing content type only logs; no result reaches the listener.
        if (contentType == null) {
            ShareLog.e(taskName(), "share content type not set.");
            return;
        }

        if (shareFilePath != null && shareFilePath.startsWith("file://")) {
            shareFilePath = shareFilePath.substring("file://".length());
        }

        Bundle bundle = null;
        // -1 marks that nothing was built; an unsupported content type or a failed check leaves it
        // so, and the run ends at the build-fail check.
        int req_type = -1;
        shareBundle = null;

        switch (scene) {
            // QZone accepts only shareWebPage here; any other content type falls through to the
            // build-fail return.
            case QZONE:

                switch (contentType) {
                    case "shareWebPage":
                        if (TextUtils.isEmpty(shareUrl)) {
                            ShareLog.e(taskName(), "checkArgs fail, buildQZoneWebPageShareMsg mShareUrl is invalid");
                        } else {
                            req_type = 0;
                            bundle = new Bundle();
                            bundle.putString("targetUrl", shareUrl);
                        }
                        break;

                }
                if (req_type == -1 || bundle == null) {
                    ShareLog.e(taskName(), "build QZone fail: " + toString());
                    return;
                }
                // Common keys go in after the type-specific ones; targetUrl is put again,
                // overwriting it with the same value.
                bundle.putInt("req_type", req_type);
                bundle.putString("targetUrl", shareUrl);
                bundle.putString("title", title);
                bundle.putString("summary", content);

                shareBundle = bundle;

                // Only passes this task on; the bundle is sent later from onStart.
                QQSdkHelper.startShare(taskName(), this);

                break;
            // Any scene other than QZONE shares by content type, either a web page or a local
            // image.
            default:

                switch (contentType) {
                    case "shareWebPage":
                        if (TextUtils.isEmpty(shareUrl)) {
                            ShareLog.e(taskName(), "checkArgs fail, buildQQWebPageShareMsg mShareUrl is invalid");
                        } else {
                            req_type = 1;
                            bundle = new Bundle();
                            bundle.putString("targetUrl", shareUrl);
                        }
                        break;
                    case "shareImage":
                        // A null path only logs at info level; a path that fails
                        // FileUtils.isValidFile logs an error; both leave req_type at -1.
                        if (shareFilePath != null) {
                            if (!FileUtils.isValidFile(shareFilePath)) {
                                ShareLog.e(taskName(), "checkArgs fail, buildQQImageShareMsg mShareFilePath is invalid");
                            } else {
                                req_type = 5;
                                bundle = new Bundle();
                                bundle.putString("imageLocalUrl", shareFilePath);
                                // imageUrl also carries shareUrl, which can be null for an image
                                // share.
                                bundle.putString("imageUrl", shareUrl);
                            }
                        } else {
                            ShareLog.i(taskName(), "buildQQImageShareMsg mShareFilePath is null.");
                        }
                        break;
                }
                if (req_type == -1 || bundle == null) {
                    ShareLog.e(taskName(), "build QQ fail: " + toString());
                    return;
                }
                bundle.putInt("req_type", req_type);
                bundle.putString("targetUrl", shareUrl);
                bundle.putString("title", title);
                bundle.putString("summary", content);

                shareBundle = bundle;

                QQSdkHelper.startShare(taskName(), this);
        }


    }


    @Override
    public void onStart(Activity activity, IUiListener listener, String token) {
        ShareLog.i(taskName(), "onStart: " + token);

        // Nothing is sent if runTask returned before building a bundle.
        if (shareBundle != null) {
            // Uses the same scene runTask used, so the bundle goes to the target it was built for.
            switch (scene) {
                case QZONE: {
                    // Share the prepared bundle to QZone with the SDK's token
                    Tencent tencent = QQSdkHelper.getTencent();
                    com.tencent.open.c.a_2.i("openSDK_LOG.Tencent", "shareToQzone()");
                    new com.tencent.connect.c.b_2(tencent.aYR.aXw).c(activity, shareBundle, listener);
                    break;
                }
                default: {
                    // Share the prepared bundle to QQ with the SDK's token
                    Tencent tencent = QQSdkHelper.getTencent();
                    com.tencent.open.c.a_2.i("openSDK_LOG.Tencent", "shareToQQ()");
                    new com.tencent.connect.c.a_2(tencent.aYR.aXw).a(activity, shareBundle, listener);
                    break;
                }
            }

        }

    }

    /**
     * QQ's answer goes to ShareResultListener: completion as success, an error or a cancel as
     * failure.
     */
    @Override
    public void onComplete(Object response) {
        ShareLog.i(taskName(), "onComplete: " + taskName());
        ShareServiceLocator.get(ShareResultListener.class).
                onShareSuccess(taskName(), ShareType.THIRDPARTY, thirdpartyPlatform(), shareData);

    }

    @Override
    public void onError(UiError error) {
        ShareLog.e(taskName(), "onError: " + taskName());
        // The SDK's error message becomes the failure message.
        reportFailure(error.errorMessage);

    }

    @Override
    public void onCancel() {
        ShareLog.i(taskName(), "onCancel: " + taskName());
        // A cancel reaches the listener as an UNKNOWN_ERROR failure with the message "cancelled",
        // not as its own outcome.
        reportFailure("cancelled");
    }

    /**
     * Shared by onError and onCancel so both report the same error type with their own message.
     */
    private void reportFailure(String message) {
        ShareThirdPlatformError failure = ShareThirdPlatformError.UNKNOWN_ERROR;
        failure.setErrorMessage(message);
        ShareServiceLocator.get(ShareResultListener.class).
                onShareFail(taskName(), ShareType.THIRDPARTY, thirdpartyPlatform(), shareData, failure);

    }

    @Override
    public String toString() {
        // Builds JSON-like text for the build-fail logs; a null field prints as the word null.
        return "{\"QQShareTask\":{"
                + "\"mContentType\":\"" + contentType
                + "\", \"mContent\":\"" + content
                + "\", \"mTitle\":\"" + title
                + "\", \"mShareFilePath\":\"" + shareFilePath
                + "\", \"mShareUrl\":\"" + shareUrl
                + "\", \"mPageUrl\":\"" + pageUrl

                + "}}";
    }
}
