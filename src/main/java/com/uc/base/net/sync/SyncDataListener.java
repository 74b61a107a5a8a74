/*
 * Contract through which the sync layer hands one channel's received messages to a listener.
 */
package com.uc.base.net.sync;

/**
 * Receives the messages of a registered channel, on the UI thread.
 */
public interface SyncDataListener {
    void onReceivedData(SyncChannel channel);
}
