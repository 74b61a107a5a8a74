/*
 * Talks to the sync server over HTTP. Each request goes to a signed URL built from the configured
 * server address, with the nonce and timestamp signed by the config provider. fetchQueueIds asks
 * the meta endpoint for a channel's queue ids, and pullMessages reads messages from one queue
 * after a sequence number. Both send a JSON body through postRequest, report empty replies or
 * nonzero status through SyncReporter, and return null on any failure.
 */
package com.uc.base.net.sync;

import android.text.TextUtils;

import com.uc.base.net.unet.HttpException;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.Response;
import com.uc.base.net.unet.Url;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步服务的HTTP接口：签名地址、拉取队列元信息和消息。
 */
final class SyncApi {
    private static final Random random = new SecureRandom();

    /**
     * Adds '/' to the base if missing. Example: base "s" with path "meta" gives
     * "s/meta?nonce=N&timestamp=T&sign=X". nextInt covers the full int range, so the nonce can be
     * negative.
     */
    static String buildSignedUrl(String path) {
        String base = SyncManager.Holder.INSTANCE.api.getSyncServerUrl();
        if (!base.endsWith("/")) {
            base += "/";
        }
        String fullUrl = base + path;
        final StringBuilder sb = new StringBuilder();
        final String nonce = String.valueOf(random.nextInt());
        final String timestamp = String.valueOf(System.currentTimeMillis());
        sb.append("nonce=");
        sb.append(nonce);
        sb.append("&timestamp=");
        sb.append(timestamp);
        // Only the "nonce=N&timestamp=T" part is signed; the base and path are not in the signed
        // string.
        final String signString = sb.toString();
        final String encryptString = SyncManager.Holder.INSTANCE.api.signRequest(signString);
        sb.append("&sign=");
        // The signature from signRequest is appended as returned, without URL encoding.
        sb.append(encryptString);
        return fullUrl + "?" + sb.toString();
    }

    static void reportError(String syncType, String bizId, String channelId, int errorCode, String errMsg) {
        new StringBuilder("error: syncType=").append(syncType).append(", bizId=").append(bizId).append(", channelId=").append(channelId).append(", status=").append(errorCode).append(", errMsg=").append(errMsg);
        SyncReporter.reportSyncError(syncType, bizId, channelId, errorCode, errMsg);
    }

    /**
     * Returns the queue ids of a channel as strings. It returns null if the body cannot be built,
     * the reply is empty or has a nonzero status, a field is missing, or the list is empty, so an
     * empty list looks the same as an error.
     */
    static String[] fetchQueueIds(String bizId, String channelId) {
        final String meta = buildSignedUrl("meta");
        new StringBuilder("fetch meta url: ").append(meta);
        byte[] body = null;
        try {
            final JSONObject root = new JSONObject();
            root.put("biz_id", bizId);
            root.put("channel_id", channelId);
            final String json = root.toString();
            new StringBuilder("fetch meta body: ").append(json);
            // getBytes() encodes with the platform default charset.
            body = json.getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (body == null) {
            return null;
        }
        final SyncResponse response = postRequest(meta, body);
        final String responseString = response.body;
        // postRequest leaves the body null on a transport or body-read error, so the report
        // carries that error code and message.
        if (TextUtils.isEmpty(responseString)) {
            reportError("meta", bizId, channelId, response.errorCode, response.errorMessage);
            return null;
        }
        try {
            new StringBuilder("fetch meta resp: ").append(responseString);
            final JSONObject root = new JSONObject(responseString);
            final int status = root.getInt("status");
            // A reply like {"status":0,"ret":{"queue_ids":["a",2]}} yields ["a","2"]. Any other
            // status is reported along with its status_info.
            if (status != 0) {
                reportError("meta", bizId, channelId, status, root.optString("status_info"));
                return null;
            }
            final JSONObject ret = root.getJSONObject("ret");
            final JSONArray ids = ret.getJSONArray("queue_ids");
            final int length = ids.length();
            if (length == 0) {
                return null;
            }
            final String[] queueIds = new String[length];
            for (int i = 0; i < length; i++) {
                // String.valueOf turns numeric ids into their text form.
                queueIds[i] = String.valueOf(ids.get(i));
            }
            return queueIds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Asks for up to 10 messages of one queue from syncSeq on. It returns them with the highest
     * sequence seen, or null on the same failures as fetchQueueIds, including an empty msgs array.
     */
    static PullResult pullMessages(String bizId, String channelId, String queueId, String userId, long syncSeq) {
        final String pull = buildSignedUrl("pull");
        new StringBuilder("pull url: ").append(pull);
        byte[] body = null;
        try {
            final JSONObject root = new JSONObject();
            root.put("app_id", SyncManager.Holder.INSTANCE.mAppId);
            root.put("biz_id", bizId);
            root.put("channel_id", channelId);
            root.put("queue_id", queueId);
            root.put("user_id", userId);
            root.put("ds_type", SyncManager.Holder.INSTANCE.dsType);
            root.put("ds", SyncManager.Holder.INSTANCE.ds);
            // The sequence is sent as a string, and the reply's seq values are also parsed from
            // strings.
            root.put("seq", String.valueOf(syncSeq));
            root.put("count", 10);
            final String json = root.toString();
            new StringBuilder("pull body: ").append(json);
            body = json.getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (body == null) {
            return null;
        }
        final SyncResponse response = postRequest(pull, body);
        final String responseString = response.body;
        if (TextUtils.isEmpty(responseString)) {
            reportError("pull", bizId, channelId, response.errorCode, response.errorMessage);
            return null;
        }
        try {
            new StringBuilder("pull resp: ").append(responseString);
            final JSONObject root = new JSONObject(responseString);
            final int status = root.getInt("status");
            if (status != 0) {
                reportError("pull", bizId, channelId, status, root.optString("status_info"));
                return null;
            }
            final JSONObject ret = root.getJSONObject("ret");
            final JSONArray msgs = ret.getJSONArray("msgs");
            final int length = msgs.length();
            if (length == 0) {
                return null;
            }
            final PullResult result = new PullResult();
            result.channelId = channelId;
            result.queueId = queueId;
            // result.seq starts at syncSeq, so it never ends below the requested sequence.
            result.seq = syncSeq;
            // A missing has_more throws here, and the catch below turns the whole reply into null.
            result.hasMore = ret.getBoolean("has_more");
            for (int i = 0; i < length; i++) {
                final JSONObject msg = msgs.getJSONObject(i);
                // A non-numeric seq throws NumberFormatException, which drops the whole result to
                // null.
                final long seq = Long.parseLong(msg.getString("seq"));
                // Example: syncSeq 5 and messages 4, 5, 7. Message 4 is skipped, 5 and 7 are kept,
                // and result.seq ends at 7. A message equal to syncSeq is kept.
                if (seq < syncSeq) {
                    continue;
                }
                if (seq > result.seq) {
                    result.seq = seq;
                }
                final String content = msg.getString("content");
                result.messages.add(new PullResult.PullMessage(seq, content));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The outcome of postRequest. The callers in this class read only body and the error fields.
     */
    static final class SyncResponse {
        public int errorCode;
        /**
         * Defaults to "" so error reports get an empty message rather than null when only the body
         * is missing.
         */
        public String errorMessage = "";
        public String body;
        public int statusCode;
    }

    /**
     * Sends body as a JSON POST through the unet HttpRequest builder and maps the engine response
     * or error into a SyncResponse.
     */
    static SyncResponse postRequest(String requestUrl, byte[] body) {
        final SyncResponse result = new SyncResponse();
        Response response;
        final HttpRequest.HttpRequestBuilder reqBuilder;
        reqBuilder = new HttpRequest.HttpRequestBuilder();

        final Url.UrlBuilder urlBuilder = new Url.UrlBuilder();
        urlBuilder.url = requestUrl == null?"":requestUrl;
        if (!urlBuilder.url.startsWith("http")) {
            urlBuilder.url = "http://" + urlBuilder.url;
        }
        reqBuilder.url = new Url(urlBuilder.url, (byte) 0);
        if (TextUtils.isEmpty("POST".trim())) {
            reqBuilder.method = "GET";
        } else {
            reqBuilder.method = "POST";
        }
        reqBuilder.headers.add("Content-Type", "application/json");
        // With a null body, no upload stream is set.
        if (body != null) {
            reqBuilder.upStream = new ByteArrayInputStream(body);
            reqBuilder.uploadSize = body.length;
        }
        response = reqBuilder.getResponse();
        // On an engine error it returns early with the body left null.
        if (response.error != HttpException.OK) {
            result.errorMessage = response.error.toString();
            result.errorCode = response.error.errorCode();
            return result;
        }
        try {
            result.statusCode = response.mStatusCode;
            result.body = response.body.syncBodyStreamString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Checks response.error again after the body read and copies any error it then holds.
        if (response.error != HttpException.OK) {
            result.errorMessage = response.error.toString();
            result.errorCode = response.error.errorCode();
        }
        return result;
    }
}
