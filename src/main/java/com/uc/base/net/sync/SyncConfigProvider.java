/*
 * Every method is a callback into the app. The sync layer supplies the arguments and, for the two
 * String methods, uses what the app returns.
 */
package com.uc.base.net.sync;

/**
 * What the app gives the sync layer: the server URL, request signing, and the receipts of pushes
 * that were not acked.
 */
public interface SyncConfigProvider {
    String signRequest(String source);

    void onVidFetched(String vid);

    void onReceipt(int status, String pushId, String appId, String channelId, String dsType, String ds);

    String getSyncServerUrl();
}
