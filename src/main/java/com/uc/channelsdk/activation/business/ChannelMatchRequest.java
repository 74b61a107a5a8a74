/*
 * Builds the activation match call to the channel server. The URL and extra map given at
 * construction become the request target and feed the package and device sections of the JSON
 * body. parseResponseString maps the JSON reply onto a ChannelMatchResult, and onResult logs a
 * stat and forwards a non-null result to the handler.
 */
package com.uc.channelsdk.activation.business;

import android.content.Context;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.channelsdk.activation.export.Bridge;
import com.uc.channelsdk.activation.export.ChannelMatchResult;
import com.uc.channelsdk.activation.export.UCLinkParser;
import com.uc.channelsdk.base.business.AbsServerRequest;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;

import java.util.HashMap;

/**
 * The new-install activation request: posts {"package", "device", "sdk"} and reads back
 * {"ch", "result", "bid", "uclink"}.
 */
public final class ChannelMatchRequest extends AbsServerRequest<ChannelMatchResult> {

    private final String url;
    /**
     * A snapshot map from Bridge, so later updates to the host package info do not reach this
     * request.
     */
    private final HashMap<String, String> extra;
    private final Bridge.ChannelMatchHandler handler;

    public ChannelMatchRequest(Context context, String url, HashMap<String, String> extra,
                               Bridge.ChannelMatchHandler handler) {
        super(context);
        this.url = url;
        this.extra = extra;
        this.handler = handler;
    }

    @Override
    public final String getRequestUrl() {
        return url;
    }

    @Override
    public final String buildRequestBody() {
        JSONObject body = new JSONObject();
        // generatePackageInfo and generateDeviceInfo both read extra, so one map feeds both
        // sections.
        body.put("package", generatePackageInfo(extra));
        body.put("device", generateDeviceInfo(extra));
        body.put("sdk", generateSDKInfo());
        return body.toJSONString();
    }

    /**
     * Null when the text is not a JSON object.
     */
    @Override
    public final ChannelMatchResult parseResponseString(String responseString) {
        try {
            JSONObject json = JSON.parseObject(responseString);
            // A null parse result and any exception thrown while parsing both yield null.
            if (json == null) {
                return null;
            }
            ChannelMatchResult result = new ChannelMatchResult();
            result.ch = json.getString("ch");
            // getIntValue gives 0 when "result" is missing, so an absent code reads as 0, not the
            // matched value 100.
            result.result = json.getIntValue("result");
            result.bid = json.getString("bid");
            String link = json.getString("uclink");
            // A missing or empty uclink leaves ucLink null, and so does a link whose scheme is not
            // uclink, because parseUCLink returns null for it.
            if (!StringUtils.isEmpty(link)) {
                result.ucLink = UCLinkParser.parseUCLink(Uri.parse(link));
            }
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Sends the "match_result" stat (code, result, ch), then hands a result to the handler.
     */
    @Override
    public final void onResult(ChannelMatchResult result, int errorCode) {
        // The stat is sent before the null check, so failed matches are counted too, with null
        // result and ch values.
        Bridge.getInstance().getEventHelper().onEvent("match_result", "code", String.valueOf(errorCode),
                "result", result == null ? null : String.valueOf(result.result),
                "ch", result == null ? null : result.ch);
        if (result == null) {
            Logger.e("ChannelSDK", "channel match failed, code " + errorCode);
            return;
        }
        // With no handler, the stat is still sent but there is no callback.
        if (handler != null) {
            handler.onReceiveMatchResult(errorCode, result);
        }
    }
}
