/*
 * Fetches the authorization key for each OSS request by posting the record's task_id and
 * auth_info, the given authMeta and ext_info to the configured auth URL, then reading a code/data
 * reply. On a zero code it copies any server-supplied headers onto auth, may set a speed limit on
 * the request, and returns auth_key; any other code becomes a FileUploadException. The task_id and
 * auth_info sent here are the ones PreUploadHandler stored in the record's meta info, so
 * registration must have run first. URLs and switches come from the shared UploadHandlerRegistry
 * config.
 */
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

public final class CredentialFetcher implements CredentialProvider {
    private final String bizId;
    private final UploadHandlerRegistry registry;

    CredentialFetcher(String bizId, UploadHandlerRegistry registry) {
        this.bizId = bizId;
        this.registry = registry;
    }

    @Override
    public final String fetchAuthKey(OSSRequest request, h auth, String authMeta) throws Exception {
        // The request's zv field must hold the FileUploadRecord; otherwise the cast throws
        // ClassCastException out of this method.
        FileUploadRecord record = (FileUploadRecord) request.zv;
        // If CONFIG_AUTH_URL is missing or not a String, getString returns null and that null goes
        // to the expander.
        String authUrl = UCParamExpander.expandUCParamFromUrl(registry.getString("CONFIG_AUTH_URL", null));
        HttpRequest.Builder authRequest = new HttpRequest.Builder();
        authRequest.url(authUrl).method("POST").contentType("application/json");
        UploadHttpHelper.setTimestamp(authRequest, String.valueOf(System.currentTimeMillis()));
        JSONObject authBody = new JSONObject();
        authBody.put("task_id", record.getMetaInfo().optString("task_id"));
        authBody.put("auth_info", record.getMetaInfo().optString("auth_info"));
        authBody.put("auth_meta", authMeta);
        authBody.put("ext_info", record.getMetaInfo().optJSONObject("ext_info"));
        // the body carries auth_info and the response the auth_key, so neither is logged
        PlatformLog.d("UmpOssPlugin-" + bizId, "upload auth request:" + authUrl);
        UploadHttpHelper.setBody(authRequest, authBody.toString().getBytes(), true);
        String authResponse = UploadHttpHelper.readBody(authRequest.build().execute());
        PlatformLog.d("UmpOssPlugin-" + bizId, "upload auth response received");
        JSONObject authReply = new JSONObject(authResponse);
        // getInt throws JSONException when the reply has no code, and that exception leaves the
        // method like any other failure.
        int authCode = authReply.getInt("code");
        if (authCode == 0) {
            JSONObject authData = authReply.getJSONObject("data");
            // Speed limiting is on unless the config holds Boolean false; a missing or non-Boolean
            // value counts as true.
            boolean isSpeedLimitEnable = registry.getBoolean("CONFIG_SPEED_LIMIT", true);
            // Only requests of type ae take the speed value, and a reply without "speed" sets 0.
            if (request instanceof ae && isSpeedLimitEnable) {
                // 上传限速
                ((ae) request).zN = authData.optLong("speed", 0L);
            }
            JSONArray headers = authData.optJSONArray("headers");
            if (headers != null) {
                // Non-object entries and entries with an empty name or value are skipped, so a
                // malformed header list never fails the request.
                for (int i = 0; i < headers.length(); i++) {
                    JSONObject header = headers.optJSONObject(i);
                    if (header != null) {
                        String name = header.optString("name");
                        String value = header.optString("value");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                            auth.getHeaders().put(name, value);
                        }
                    }
                }
            }
            // getString throws when auth_key is absent, so a zero-code reply without a key still
            // fails.
            return authData.getString("auth_key");
        } else {
            throw new FileUploadException(authCode, authReply.optString("message"));
        }
    }
}
