/*
 * Builds a WeChat media message from the task's content type and fields and sends it through the
 * IWXAPI from WechatSdkHelper. runTask first requires the API object and an installed WeChat,
 * reporting either lack to the ShareResultListener as a failure, then picks a media object for
 * text, image, web page or file content. Title, description and a thumbnail from getImageThumbnail
 * go on the message, the scene from setScene goes on the request, and a true return from sendReq
 * is reported as success. Build failures are only logged.
 */
package com.uc.share.sdk.third.wechat;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.uc.share.sdk.base.ShareLog;
import com.uc.share.sdk.base.TargetScene;
import com.uc.share.sdk.core.protocol.ShareType;
import com.uc.share.sdk.core.service.ShareResultListener;
import com.uc.share.sdk.core.service.ShareServiceLocator;
import com.uc.share.sdk.third.BaseShareThirdPlatformTask;
import com.uc.share.sdk.third.ShareThirdPlatformError;
import com.uc.share.sdk.util.FileUtils;
import com.uc.share.sdk.util.ImageUtils;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;
import com.uc.thirdparty.social.sdk.wechat.WechatSdkHelper;

import java.io.ByteArrayOutputStream;

public class WechatShareTask extends BaseShareThirdPlatformTask implements IWechatShareTask {


    /**
     * Set once per instance, so taskName stays the same across runTask and all of its reports.
     */
    private final String TIMESTAMP = String.valueOf(System.currentTimeMillis());

    /**
     * Optional; when left null the request keeps its default scene.
     */
    private TargetScene scene;


    @Override
    public ThirdpartyPlatform thirdpartyPlatform() {
        return ThirdpartyPlatform.WECHAT;
    }

    @Override
    public IWechatShareTask setScene(TargetScene scene) {
        this.scene = scene;
        return this;
    }

    @Override
    public String taskName() {
        return "WechatShareTask" + TIMESTAMP;
    }

    @Override
    public void runTask() {
        super.runTask();

        // Checked before the install status, so a null API reports UNKNOWN_ERROR rather than
        // NOT_INSTALLED.
        IWXAPI iwxapi = WechatSdkHelper.getWXApi();
        if (iwxapi == null) {
            ShareThirdPlatformError error = ShareThirdPlatformError.UNKNOWN_ERROR;
            error.setErrorMessage("IWXAPI is NULL");
            ShareLog.e(taskName(), "IWXAPI is NULL");

            ShareServiceLocator.get(ShareResultListener.class).
                    onShareFail(taskName(), ShareType.THIRDPARTY, thirdpartyPlatform(), shareData, error);

            return;
        }

        if (!WechatSdkHelper.isWechatInstalled()) {
            ShareLog.e(taskName(), "Wechat is Not INSTALLED");
            ShareThirdPlatformError error = ShareThirdPlatformError.NOT_INSTALLED;
            error.setErrorMessage("Wechat is Not INSTALLED");

            ShareServiceLocator.get(ShareResultListener.class).
                    onShareFail(taskName(), ShareType.THIRDPARTY, thirdpartyPlatform(), shareData, error);
            return;
        }

        // A missing content type only logs; no result goes to the listener.
        if (contentType == null) {
            ShareLog.e(taskName(), "share content type not set.");
            return;
        }
        if (shareFilePath != null && shareFilePath.startsWith("file://")) {
            shareFilePath = shareFilePath.substring("file://".length());
        }

        // Stays null for an unknown content type or a failed check, which ends the run at the null
        // check below.
        WXMediaMessage message = null;
        switch (contentType) {
            case "shareText":
                if (TextUtils.isEmpty(content)) {
                    ShareLog.e(taskName(), "checkArgs fail, buildTextShareMsg mContent is invalid");
                } else {

                    WXTextObject textObj = new WXTextObject();
                    textObj.text = content;

                    message = new WXMediaMessage();
                    message.mediaObject = textObj;
                }
                break;
            case "shareImage":
                WXImageObject imgObj = new WXImageObject();
                // In-memory bytes take precedence; the file path is used only when imageData is
                // null and the file passes FileUtils.isValidFile.
                if (imageData != null) {
                    imgObj.imageData = imageData;
                } else {
                    ShareLog.i(taskName(), "buildImageShareMsg mImageData is null.");
                    if (!FileUtils.isValidFile(shareFilePath)) {
                        ShareLog.e(taskName(), "checkArgs fail, buildImageShareMsg mImageData is null and mShareFilePath is invalid");
                        // Leaves message null, so the run stops as a build failure.
                        break;
                    } else {
                        imgObj.imagePath = shareFilePath;
                    }
                }
                message = new WXMediaMessage();
                message.mediaObject = imgObj;
                break;
            case "shareWebPage":
                if (TextUtils.isEmpty(shareUrl)) {
                    ShareLog.e(taskName(), "checkArgs fail, buildWebPageShareMsg mShareUrl is invalid");
                } else {
                    WXWebpageObject webPage = new WXWebpageObject();
                    webPage.webpageUrl = shareUrl;
                    message = new WXMediaMessage();
                    message.mediaObject = webPage;
                }
                break;
            case "shareFile":
                // A file share needs a valid local file; otherwise message stays null.
                if (FileUtils.isValidFile(shareFilePath)) {
                    WXFileObject wxFileObject = new WXFileObject();
                    wxFileObject.filePath = shareFilePath;
                    message = new WXMediaMessage();
                    message.mediaObject = wxFileObject;
                } else {
                    ShareLog.e(taskName(), "checkArgs fail, buildFileShareMsg file is invalid: " + shareFilePath);
                }
                break;
        }
        if (null == message) {
            ShareLog.e(taskName(), "build WXMediaMessage fail: " + toString());
            return;
        }

        // Set for every content type after the media object is chosen; a null title or content
        // passes through as null.
        message.description = this.content;
        message.title = this.title;
        // Can be null when no thumbnail is given and none can be made.
        message.thumbData = getImageThumbnail();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if (scene != null) {
            req.scene = scene.getScene();
        }
        // Makes the transaction tag differ per send, e.g. "shareImage" + 1234 gives
        // "shareImage1234".
        req.transaction = contentType == null ? String.valueOf(System.currentTimeMillis()) :
                contentType + System.currentTimeMillis();
        req.message = message;

        // Success is reported as soon as WeChat accepts the request; a false return sends nothing
        // to the listener.
        if (iwxapi.sendReq(req)) {
            ShareServiceLocator.get(ShareResultListener.class).
                    onShareSuccess(taskName(), ShareType.THIRDPARTY, thirdpartyPlatform(), shareData);
        }


    }

    /**
     * Returns caller-supplied thumbData first; otherwise, for image, web page and file shares, it
     * decodes shareFilePath with 140 and 140 as the size arguments and encodes it as JPEG, caching
     * the bytes in thumbData so later calls reuse them. A text share with no thumbData gets null.
     */
    private byte[] getImageThumbnail() {
        if (thumbData != null) {
            return thumbData;
        }

        boolean needImage = "shareImage".equals(contentType)||
                "shareWebPage".equals(contentType)||
                "shareFile".equals(contentType);
        if (needImage) {
            ShareLog.i(taskName(), "getImageThumbnail mThumbData is null.");
            if (FileUtils.isValidFile(shareFilePath)) {
                Bitmap image = ImageUtils.decodeBitmap(shareFilePath,
                        140, 140);
                if (image != null) {
                    try {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // Compression must come before recycle, since the bytes are taken from the
                        // bitmap before it is freed.
                        image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        thumbData = stream.toByteArray();

                        image.recycle();

                        stream.close();
                    } catch (Exception e) {
                        // A failure only logs; the method still returns whatever thumbData holds.
                        ShareLog.e(taskName(), "getImageThumbnail fail:" + shareFilePath, e);
                    }
                }
            } else {
                ShareLog.e(taskName(), "getImageThumbnail fail, file is invalidate: " + shareFilePath);
            }
        }
        return thumbData;
    }


    @Override
    public String toString() {
        // Builds JSON-like text for the build-fail log; a null field prints as the word null.
        return "{\"WechatShareTask\":{"
                + "\"mContentType\":\"" + contentType
                + "\", \"mContent\":\"" + content
                + "\", \"mTitle\":\"" + title
                + "\", \"mShareFilePath\":\"" + shareFilePath
                + "\", \"mShareUrl\":\"" + shareUrl
                + "\", \"mPageUrl\":\"" + pageUrl

                + "}}";
    }
}
