/*
 * Process-wide singleton, created lazily through Holder, that fronts the activation module. init
 * runs first: it binds the application context and app key in BaseContextManager, stores the
 * SDKConfig, and sets up the EventHelper that ChannelMatchRequest later reports through.
 * startChannelMatch reads the server URL property again on each call, merges the caller's extra
 * into the shared host package info, and submits a request carrying a snapshot of that map.
 * parseUCLink keeps no state.
 */
package com.uc.channelsdk.activation.export;

import android.content.Context;
import android.content.Intent;

import com.uc.channelsdk.activation.business.ChannelMatchRequest;
import com.uc.channelsdk.base.ShellFeatureConfig;
import com.uc.channelsdk.base.business.AbsSDKContextManager;
import com.uc.channelsdk.base.business.BaseContextManager;
import com.uc.channelsdk.base.business.ServerRequestHandler;
import com.uc.channelsdk.base.business.stat.EventHelper;
import com.uc.channelsdk.base.export.SDKConfig;
import com.uc.channelsdk.base.util.Logger;
import com.uc.channelsdk.base.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry point of the channel SDK's activation module: uclink parsing and the install channel match.
 */
public final class Bridge {

    /**
     * System property holding the channel server's base URL (no trailing slash); without it no
     * match request is made.
     */
    public static final String SERVER_URL_PROPERTY = "channelsdk.server.url";

    /**
     * One handler shared by every startChannelMatch call, created as TYPE_SINGLE_TASK.
     */
    private final ServerRequestHandler requestHandler = new ServerRequestHandler(ServerRequestHandler.TYPE_SINGLE_TASK);

    /**
     * Holds the SDKConfig and the host package info built up across match calls.
     */
    private final AbsSDKContextManager<SDKConfig> contextManager = new AbsSDKContextManager<>();

    private final EventHelper eventHelper = new EventHelper();

    private Bridge() {
    }

    public static Bridge getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Starts the SDK for the host app: keeps its config and context, makes its app key the one requests
     * carry, and sets up the stats, which go to the channel server's address (sent only when it is set).
     */
    public final void init(Context context, SDKConfig config) {
        // Only the application context is passed on, so an Activity given here is not held by the
        // singletons.
        Context application = context.getApplicationContext();
        BaseContextManager.getInstance().initAndroidContext(application);
        BaseContextManager.getInstance().setAppKey(config.getAppKey());
        contextManager.initSDKConfig(config);
        // Read once here; setting the property after init enables match requests but leaves stat
        // sending as init configured it.
        String baseUrl = System.getProperty(SERVER_URL_PROPERTY);
        eventHelper.init(application, !StringUtils.isEmpty(baseUrl), contextManager.getAppId(), baseUrl);
    }

    /**
     * The SDK's stats, set up by init.
     */
    public final EventHelper getEventHelper() {
        return eventHelper;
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
     * request is logged and does not reach the handler. The values of extra are kept as the host's package info
     * and sent with every later match.
     */
    public final void startChannelMatch(Context context, HashMap<String, String> extra, ChannelMatchHandler handler) {
        // Read on every call rather than cached, so the property can change between calls.
        String baseUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (StringUtils.isEmpty(baseUrl)) {
            Logger.d("ChannelSDK", "no channel server set, match skipped");
            return;
        }
        BaseContextManager.getInstance().initAndroidContext(context.getApplicationContext());
        // extra must not be null: a null map throws NullPointerException here, before any request
        // is made.
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            contextManager.updateHostPackageInfo(entry.getKey(), entry.getValue());
        }
        // The URL is the base followed by NEW_INSTALL_ACTIVATION_PATH, and the map is copied so
        // the request keeps the values as they are at submission.
        requestHandler.submit(new ChannelMatchRequest(context,
                baseUrl + ShellFeatureConfig.NEW_INSTALL_ACTIVATION_PATH,
                new HashMap<>(contextManager.getHostPackageInfoMap()), handler));
    }

    /**
     * Receives the result of startChannelMatch; errorCode is ServerRequestHandler.SUCCESS.
     */
    public abstract static class ChannelMatchHandler {
        public abstract void onReceiveMatchResult(int errorCode, ChannelMatchResult result);
    }

    /**
     * Holder's class initialization creates INSTANCE on the first getInstance call, once, without
     * explicit locking.
     */
    static final class Holder {
        static final Bridge INSTANCE = new Bridge();
    }
}
