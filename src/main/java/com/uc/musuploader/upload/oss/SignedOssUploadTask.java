/*
 * Supplies the OSS settings for one bean: a fixed fallback endpoint, the bean's OSS biz id as app
 * id, and credentials fetched by a signed POST whose body names the file's MD5. The parent calls
 * fetchAuthInfo during execute, after the MD5 is computed, and reads the endpoint, bucket, headers
 * and access URL from the returned JSON.
 */
package com.uc.musuploader.upload.oss;

import com.alibaba.sdk.android.oss.a.a.a.c_2;
import com.alibaba.sdk.android.oss.a.a.b_2;
import com.alibaba.sdk.android.oss.a.a.d_2;
import com.uc.musuploader.upload.UploadListener;
import com.uc.musuploader.upload.bean.MusUploadBean;
import com.uc.musuploader.util.Logger;
import com.uc.musuploader.util.NetworkUtils;

import org.json.JSONObject;

public final class SignedOssUploadTask extends OssUploadTask {

    public SignedOssUploadTask(int position, MusUploadBean bean, UploadListener listener) {
        super(position, bean, listener);
    }

    @Override
    protected final String getEndpoint() {
        // Used only when the credential reply has no endpoint.
        return "oss-ap-southeast-1.aliyuncs.com";
    }

    @Override
    protected final String getAppId() {
        return this.bean.getOssBizId();
    }

    @Override
    protected final JSONObject fetchAuthInfo(String appKey) {
        return this.requestAuth(appKey, this.contentMd5);
    }


    /**
     * synchronized locks this instance only, and each bean gets its own task, so separate uploads
     * do not wait on each other here.
     */
    private synchronized JSONObject requestAuth(String appKey, String contentMd5) {
        String requestUrl = NetworkUtils.getCertificate("get");
        c_2 requestCall = new c_2();
        requestCall.url = requestUrl;
        requestCall.method = "POST";
        requestCall.addHeader("Content-Type", "text/plain");
        JSONObject requestBody = new JSONObject();

        try {
            // ts and sign share one timestamp; sign is added last so the body it is built from
            // already holds the other fields.
            long currentTimeMillis = System.currentTimeMillis();
            requestBody.put("action", "upload");
            requestBody.put("appid", appKey);
            requestBody.put("content_md5", contentMd5);
            requestBody.put("content_type", "application/octet-stream");
            requestBody.put("file_type", "image");
            requestBody.put("ts", currentTimeMillis);
            requestBody.put("sign", NetworkUtils.buildSignedParams(requestBody, currentTimeMillis));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.logInfo("MusUploader", "requestBody:" + requestBody.toString());
        // The body goes out encrypted as raw bytes, not as the plain JSON logged above.
        byte[] bytes = NetworkUtils.encryptBody(requestBody);
        requestCall.xi= bytes;
        b_2 client = NetworkUtils.createOssConfig();
        d_2 response = null;

        try {
            response = client.a(requestCall);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response == null ? null : NetworkUtils.parseJson(NetworkUtils.readStream(response.ez()));
    }


}
