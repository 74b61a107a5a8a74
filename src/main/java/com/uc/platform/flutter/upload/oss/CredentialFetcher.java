package com.uc.platform.flutter.upload.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.internal.h;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ae;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.base.service.net.HttpRequest;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.flutter.upload.UploadHttpHelper;
import com.uc.platform.upload.handler.CredentialProvider;
import com.uc.platform.upload.model.FileUploadRecord;
import com.uc.platform.upload.oss.FileUploadException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Supplies the auth key for each signed storage request by asking the auth endpoint, and copies
 * any headers the server returns onto the request being signed.
 */
public final class CredentialFetcher implements CredentialProvider {
    private final String bizId;
    private final UploadHandlerRegistry registry;

    CredentialFetcher(String bizId, UploadHandlerRegistry registry) {
        this.bizId = bizId;
        this.registry = registry;
    }

    @Override
    public final String fetchAuthKey(OSSRequest request, h auth, String authMeta) throws Exception {
        // The request's zv slot must hold a FileUploadRecord, or this cast throws
        // ClassCastException.
        FileUploadRecord record = (FileUploadRecord) request.zv;
        // The URL is read from config on every call, so a config change applies to the next
        // signing.
        String url_auth = UCParamExpander.expandUCParamFromUrl(registry.getString("CONFIG_AUTH_URL", null));
        HttpRequest.Builder auth_b = new HttpRequest.Builder();
        auth_b.url(url_auth).method("POST").contentType("application/json");
        UploadHttpHelper.setTimestamp(auth_b, String.valueOf(System.currentTimeMillis()));
        JSONObject auth_c = new JSONObject();
        // task_id and auth_info are the values PreUploadHandler stored when it registered the
        // file; they are empty strings if registration did not store them.
        auth_c.put("task_id", record.getMetaInfo().optString("task_id"));
        auth_c.put("auth_info", record.getMetaInfo().optString("auth_info"));
        auth_c.put("auth_meta", authMeta);
        auth_c.put("ext_info", record.getMetaInfo().optJSONObject("ext_info"));
        // the body carries auth_info and the response the auth_key, so neither is logged
        PlatformLog.d("UmpOssPlugin-" + bizId, "upload auth request:" + url_auth);
        UploadHttpHelper.setBody(auth_b, auth_c.toString().getBytes(), true);
        String auth_rStr = UploadHttpHelper.readBody(auth_b.build().execute());
        PlatformLog.d("UmpOssPlugin-" + bizId, "upload auth response received");
        JSONObject auth_rDict = new JSONObject(auth_rStr);
        // getInt throws JSONException if "code" is missing; only 0 counts as success.
        int auth_code = auth_rDict.getInt("code");
        if (auth_code == 0) {
            JSONObject auth_data = auth_rDict.getJSONObject("data");
            boolean isSpeedLimitEnable = registry.getBoolean("CONFIG_SPEED_LIMIT", true);
            if (request instanceof ae && isSpeedLimitEnable) {
                // 上传限速
                ((ae) request).zN = auth_data.optLong("speed", 0L);
            }
            JSONArray headers = auth_data.optJSONArray("headers");
            if (headers != null) {
                for (int i = 0; i < headers.length(); i++) {
                    JSONObject h = headers.optJSONObject(i);
                    if (h != null) {
                        String k = h.optString("name");
                        String v = h.optString("value");
                        // Entries that are not objects, or that have an empty name or value, are
                        // skipped.
                        if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                            auth.getHeaders().put(k, v);
                        }
                    }
                }
            }
            // getString throws if auth_key is missing, so a success reply without a key still
            // fails the signing.
            return auth_data.getString("auth_key");
        } else {
            // The server's non-zero code and message pass through unchanged to the upload failure.
            throw new FileUploadException(auth_code, auth_rDict.optString("message"));
        }
    }
}
