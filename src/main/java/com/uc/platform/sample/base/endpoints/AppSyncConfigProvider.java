/*
 * Callback object for the sync layer. Signing goes through SecurityGuardSigner with the shared app
 * key, and the server URL comes from a system property or, failing that, the NetworkEnv test flag.
 */
package com.uc.platform.sample.base.endpoints;

import android.content.Context;

import com.uc.base.net.sync.SyncConfigProvider;
import com.uc.base.net.unet.impl.SecurityGuardSigner;

/**
 * Gives the sync layer request signing and the server URL; the other callbacks only build strings.
 */
public final class AppSyncConfigProvider implements SyncConfigProvider {
    /** System property naming the sync server (its "/meta" and "/pull"); unset, the built-in URLs are used. */
    public static final String SERVER_URL_PROPERTY = "sync.server.url";
    /**
     * Package-private and final; the same context is reused for every signer.
     */
    final Context context;

    public AppSyncConfigProvider(final Context context) {
        this.context = context;
    }

    @Override
    public final String signRequest(String source) {
        // A new signer is created for every request, from the context given at construction and an
        // empty third argument.
        SecurityGuardSigner signer =
                new SecurityGuardSigner(context, AppSecrets.APP_KEY, "");
        // The signer's result is returned as it comes, with nothing cached between calls.
        return signer.signRequest(source, 3);
    }

    @Override
    public final void onVidFetched(String vid) {
        new StringBuilder("onVidFetched=").append(vid);
    }

    @Override
    public final void onReceipt(int status, String pushId, String appId, String channelId, String dsType, String ds) {
        new StringBuilder("receipt: status=").append(status)
                .append(", pushId=").append(pushId)
                .append(", appId=").append(appId)
                .append(", channelId=").append(channelId)
                .append(", dsType=").append(dsType)
                .append(", ds=").append(ds);
    }

    @Override
    public final String getSyncServerUrl() {
        // Read on each call, so the URL follows useTestEnv at the moment the sync layer asks for
        // it.
        String url = System.getProperty(SERVER_URL_PROPERTY);
        // A set property always wins, even in the test environment.
        if (url != null) {
            return url;
        }
        // Example: with no property and useTestEnv true, the daily URL over http is returned; with
        // useTestEnv false, the https URL is returned.
        if (NetworkEnv.useTestEnv) {
            return "http://sync-daily.example/api/v1";
        }

        return "https://sync.example/api/v1";
    }
}
