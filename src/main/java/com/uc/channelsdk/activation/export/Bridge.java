package com.uc.channelsdk.activation.export;

import android.content.Context;
import android.content.Intent;

import com.uc.channelsdk.activation.business.ChannelMatchRequest;
import com.uc.channelsdk.base.ShellFeatureConfig;
import com.uc.channelsdk.base.business.BaseContextManager;
import com.uc.channelsdk.base.business.ServerRequestHandler;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;

import java.util.HashMap;

/**
 * Entry point of the channel SDK's activation module: uclink parsing and the install channel match.
 */
public final class Bridge {

    /**
     * System property holding the channel server's base URL (no trailing slash); without it no
     * match request is made.
     */
    public static final String SERVER_URL_PROPERTY = "channelsdk.server.url";

    private final ServerRequestHandler requestHandler = new ServerRequestHandler(ServerRequestHandler.TYPE_SINGLE_TASK);

    private Bridge() {
    }

    public static Bridge getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the UCLink carried by the intent's data, or null when the intent is null or its data
     * is not a uclink.
     */
    public final UCLink parseUCLink(Intent intent) {
        return intent == null ? null : UCLinkParser.parseUCLink(intent.getData());
    }

    /**
     * Asks the channel server which channel this install came from and hands its answer to
     * handler on the main thread. extra may carry the payload values the server matches on
     * ("utdid", "oaid", "umid", "bid", "ch"...). Does nothing when no server is set; a failed
     * request is logged and does not reach the handler.
     */
    public final void startChannelMatch(Context context, HashMap<String, String> extra, ChannelMatchHandler handler) {
        String baseUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (StringUtils.isEmpty(baseUrl)) {
            Logger.d("ChannelSDK", "no channel server set, match skipped");
            return;
        }
        BaseContextManager.getInstance().initAndroidContext(context.getApplicationContext());
        requestHandler.submit(new ChannelMatchRequest(context,
                baseUrl + ShellFeatureConfig.NEW_INSTALL_ACTIVATION_PATH, extra, handler));
    }

    /**
     * Receives the result of startChannelMatch; errorCode is ServerRequestHandler.SUCCESS.
     */
    public abstract static class ChannelMatchHandler {
        public abstract void onReceiveMatchResult(int errorCode, ChannelMatchResult result);
    }

    static final class Holder {
        static final Bridge INSTANCE = new Bridge();
    }
}
