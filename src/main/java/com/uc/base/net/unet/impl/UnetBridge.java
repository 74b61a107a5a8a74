/*
 * Connects the uPaaS JNI layer to Java. RmbCallback passes each push message to a SyncManager, and
 * StartTask starts the native channel and reports the state it returns through the optional
 * EngineCallback. The static helpers send acks and state queries straight to native. Both inner
 * classes are non-static, so they must be created from a UnetBridge instance and read that
 * instance's current engineCallback.
 */
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.UpaasManagerInternalJni;
import com.alibaba.mbg.upaas.RmbMessageCallback;
import com.uc.base.net.sync.SyncManager;

/**
 * Java side of the uPaaS push channel: forwards push messages and engine events to the sync
 * layer, and sends acks.
 */
public final class UnetBridge {
    public final UnetEngine engine;
    /**
     * Optional, and read once per StartTask run, so a callback set after that read is not told of
     * that start.
     */
    public EngineCallback engineCallback;

    UnetBridge(UnetEngine engine) {
        this.engine = engine;
    }

    /**
     * Listener for engine changes; StartTask calls onStateChanged before onEngineInfoChanged.
     */
    public interface EngineCallback {
        void onEngineInfoChanged();

        void onStateChanged(int state);
    }

    /** Hands each push message to the sync manager. */
    public final class RmbCallback implements RmbMessageCallback {
        final SyncManager manager;

        public RmbCallback(SyncManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onReceivedData(String pushId, String data) {
            manager.onReceivedData(pushId, data);
        }
    }

    /** Starts the push channel, then reports its state and engine info to engineCallback. */
    public final class StartTask implements Runnable {
        @Override
        public final void run() {
            int state = UpaasManagerInternalJni.nativeStart();
            // Copied to a local so that a concurrent reset to null between the check and the calls
            // cannot cause a NullPointerException.
            EngineCallback callback = engineCallback;
            if (callback != null) {
                callback.onStateChanged(state);
                callback.onEngineInfoChanged();
            }
        }
    }

    public static void sendAck(String pushId, String ack) {
        UpaasManagerInternalJni.nativeSendAck(pushId, ack);
    }

    /** Engine state as "key:value;" pairs, e.g. "state:1;". */
    public static String getStateString() {
        return UpaasManagerInternalJni.nativeGetStateString();
    }

    /** The device id the push server issued ("" before one is known). */
    public final String getEngineInfo() {
        return UpaasManagerInternalJni.nativeGetVid();
    }
}
