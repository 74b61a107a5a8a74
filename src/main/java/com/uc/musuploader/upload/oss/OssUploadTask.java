/*
 * Uploads one bean to OSS in a single execute call: it hashes the file, asks the subclass for
 * credentials, builds a put request from that reply and submits it through ossClient. Outcomes
 * reach the listener through NetworkUtils: a null bean is reported as success with a null list,
 * credential or URL problems as failures with codes 1001 or 1003, and the submitted request
 * reports progress, success with the remote URL, or the OSS error. cancel and execute share the
 * cancelled flag and ossTask, so a cancel before or after submission stops the upload.
 */
package com.uc.musuploader.upload.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.b.a_2;
import com.alibaba.sdk.android.oss.b.b_2;
import com.alibaba.sdk.android.oss.c_2;
import com.alibaba.sdk.android.oss.internal.f_2;
import com.alibaba.sdk.android.oss.internal.h;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ac;
import com.alibaba.sdk.android.oss.model.ad;
import com.alibaba.sdk.android.oss.model.v;
import com.alibaba.sdk.android.oss.model.w;
import com.uc.musuploader.MusUploaderHolder;
import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.UploadTask;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.musuploader.upload.bean.OssAuthInfo;
import com.uc.musuploader.util.Logger;
import com.uc.musuploader.util.NetworkUtils;
import com.uc.musuploader.util.StringUtils;

import java.util.Iterator;

import org.json.JSONObject;

public abstract class OssUploadTask extends UploadTask {

    /**
     * Handle returned by submission; null until then, volatile so cancel sees it.
     */
    private volatile f_2<ad> ossTask;

    /**
     * Set by cancel and never cleared.
     */
    private volatile boolean cancelled;

    protected MusUploadBean bean;

    private UploadListener listener;

    /**
     * Hash of the file at the bean's path, set in execute before fetchAuthInfo so a subclass can
     * send it with the credential request.
     */
    protected String contentMd5;

    /**
     * Position given at construction; progress reports use the "position" ext value instead.
     */
    protected int mPos;

    /**
     * Created on the first execute that reaches it and reused afterwards, keeping the endpoint it
     * was built with.
     */
    private c_2 ossClient;

    /**
     * Fallback endpoint, used only when the credential reply has none.
     */
    protected abstract String getEndpoint();

    /**
     * Returns the credential reply; null or an empty object is reported as auth error 1001.
     */
    protected abstract JSONObject fetchAuthInfo(String appId);

    protected abstract String getAppId();

    public OssUploadTask(int position, MusUploadBean bean, UploadListener listener) {
        this.mPos = position;
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        if (bean == null) {
            // A null bean short-circuits with onSuccess(null) called directly, not through
            // NetworkUtils.
            this.listener.onSuccess(null);
            return;
        }
        // Reads the index recorded by BatchUploadTask; a bean without it counts as 0, and a
        // non-numeric value makes parseInt throw.
        final int position = Integer.parseInt(bean.getExtInfoValue("position", "0"));

        String filePath = bean.getPath();
        // An empty path leaves contentMd5 unchanged, so on a fresh task the credential request
        // carries null.
        if (StringUtils.isNotEmpty(filePath)) {
            contentMd5 = NetworkUtils.hashFile(filePath);
        }
        // The hash must exist before this call because the signed subclass sends it in the request
        // body.
        JSONObject result = fetchAuthInfo(getAppId());
        if (result != null && result.length() > 0) {
            JSONObject data = result.optJSONObject("data");
            if (data == null) {
                NetworkUtils.notifyFilesWithKeys(listener, Logger.singletonList(bean), "1001", "auth error");
                return;
            }
            // The access URL must be present now because the success callback reads it back from
            // the request.
            if (StringUtils.isEmpty(data.optString("object_access_url"))) {
                NetworkUtils.notifyFilesWithKeys(listener, Logger.singletonList(bean), "1003", "url empty");
                return;
            }
            String contentType = data.optString("content_type");
            final String objectAccessUrl = data.optString("object_access_url");
            String bucket = data.optString("bucket");
            JSONObject ossHeaders = data.optJSONObject("oss_header");

            String endpoint = data.optString("endpoint");
            if (this.ossClient == null) {
                MusUploaderHolder.getInstance();
                Context context = MusUploaderHolder.config.mContext;
                // The reply's endpoint wins; getEndpoint is used only when it is empty.
                if (!StringUtils.isNotEmpty(endpoint)) {
                    endpoint = getEndpoint();
                }
                NoOpSigner signer = new NoOpSigner();
                this.ossClient = new c_2(context, endpoint, signer);
            }

            final OssAuthInfo authInfo = OssAuthInfo.parse(data);
            w headerParams = new w();
            // Both date headers take the server's date, and Authorization is taken from the reply
            // as is.
            headerParams.K("Date", authInfo.date);
            headerParams.K("x-oss-date", authInfo.date);
            headerParams.K("Content-Type", contentType);
            headerParams.K("Authorization", authInfo.authorization);
            // Extra headers from oss_header are added after the fixed ones; entries with an empty
            // key are skipped.
            if (ossHeaders != null && ossHeaders.length() > 0) {
                Iterator<String> iterator = ossHeaders.keys();

                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = ossHeaders.optString(key);
                    if (!TextUtils.isEmpty(key) && value != null) {
                        headerParams.K(key, value);
                    }
                }
            }

            // Content-MD5 carries the hash computed at the start of execute.
            headerParams.zB.put("Content-MD5", contentMd5);
            ac putObjectRequest = new ac(bucket, authInfo.objectKey, bean.getPath());
            putObjectRequest.zc = headerParams;
            putObjectRequest.yP = false;
            // The access URL is stored on the request so the success callback can read it back as
            // the remote URL.
            putObjectRequest.zv = objectAccessUrl;
            putObjectRequest.zt = new b_2() {
                @Override
                public final void a(Object request, long currentSize, long totalSize) {
                    // Progress always reports batch index 0 and the bean's recorded position; a
                    // sequential parent adds earlier files' bytes.
                    NetworkUtils.notifyProgress(listener, 0, position, currentSize, totalSize);
                }
            };
            // A cancel that came during the auth fetch found no task yet: nothing is submitted, and the
            // listener hears of the cancel as it would from a cancelled task.
            if (cancelled) {
                NetworkUtils.notifyFilesWithKeys(listener, Logger.singletonList(bean), "", "task canceled");
                return;
            }
            // Submission returns the handle kept in ossTask; the callback's first method handles a
            // finished request, the second the exceptions.
            this.ossTask = ossClient.a(putObjectRequest, new a_2() {
                @Override
                public final void a(OSSRequest request, v result) {
                    ac req = (ac) request;
                    boolean onUploadSuccess = true;
                    if (bean != null && req != null) {
                        final String objectUrl = (String) req.zv;
                        // An empty access URL on the returned request turns a finished upload into
                        // failure 1003; otherwise the bean gets the URL and an id from the request
                        // under oss_object_id.
                        if (StringUtils.isEmpty(objectUrl)) {
                            onUploadSuccess = false;
                        } else {
                            bean.setRemoteUrl(objectUrl);
                            bean.putExtInfoValue("oss_object_id", req.yN);
                        }
                    }
                    if (onUploadSuccess) {
                        NetworkUtils.notifyFiles(listener, Logger.singletonList(bean));
                        Logger.logDebug("MusUploader", "SinglePicOssRequest onUploadSuccess:" + bean.getPath());
                    } else {
                        NetworkUtils.notifyFilesWithKeys(listener, Logger.singletonList(bean), "1003", "url empty");
                        Logger.logDebug("MusUploader", "SinglePicOssRequest onFailure:" + bean.getPath());
                    }
                }

                @Override
                public final void a(OSSRequest request, ClientException clientException, ServiceException serviceException) {
                    // A client-side failure (e.g. network error) comes without a service exception
                    String errorCode = serviceException != null ? serviceException.getErrorCode() : "";
                    // The message prefers the service's raw message, then the client exception's
                    // message, else an empty string.
                    String errorMessage = serviceException != null ? serviceException.getRawMessage()
                            : (clientException != null ? clientException.getMessage() : "");
                    NetworkUtils.notifyFilesWithKeys(listener, Logger.singletonList(bean), errorCode, errorMessage);
                    Logger.logDebug("MusUploader", "SinglePicOssRequest onFailure:" + bean.getPath());
                }
            });
            // A cancel that came between the check above and ossTask being set is applied here.
            if (cancelled) {
                this.ossTask.cancel();
            }
            // A 0-byte progress report against the bean's full size is sent right after
            // submission.
            NetworkUtils.notifyProgress(listener, 0, position, 0L, bean.getSize());
            Logger.logDebug("MusUploader", "SinglePicOssRequest uploading.........");
        } else {
            // Null or empty credential reply.
            NetworkUtils.notifyFilesWithKeys(listener, Logger.singletonList(bean), "1001", "auth error");
        }

    }

    @Override
    public final void cancel() {
        // ossTask is set only after submission, so a cancel during the auth fetch is kept in
        // cancelled and execute then submits nothing.
        cancelled = true;
        if (this.ossTask != null) {
            this.ossTask.cancel();
        }

    }

    /**
     * The request headers are already signed by the server, so no local signature is produced.
     */
    public static final class NoOpSigner extends com.alibaba.sdk.android.oss.common.a.c_2 {
        @Override
        public final String a(OSSRequest request, h headers, String resId) throws Exception {
            return "";
        }
    }
}
