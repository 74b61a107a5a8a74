/* Stand-in for the uPaaS engine's JNI entry points (com.alibaba.mbg.unet.internal), a native library that can't be
 * had here, and for the push server behind it: the channel connects at once (state 1) and gets a device id (vid);
 * pushes are delivered with deliver() as the server would send them, and the acks sent back are kept. */
package com.alibaba.mbg.unet.internal;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The push channel of the engine: one per process. */
public final class UpaasManagerInternalJni {
    /** Acks sent for pushes, as {pushId, ack JSON}, oldest first. */
    public static final List<String[]> acks = new CopyOnWriteArrayList<>();
    private static final ExecutorService PUSH_THREAD = Executors.newSingleThreadExecutor();
    private static volatile RmbMessageCallbackBridge bridge;
    private static volatile int state;
    private static volatile String vid = "";

    private UpaasManagerInternalJni() {
    }

    public static void nativeSetRmbCallback(RmbMessageCallbackBridge callbackBridge) {
        bridge = callbackBridge;
    }

    /** Connects the push channel; returns the resulting state (1: connected). */
    public static int nativeStart() {
        if (vid.isEmpty()) {
            vid = UUID.randomUUID().toString().replace("-", "");
        }
        state = 1;
        return state;
    }

    /** Gives the engine state as "key:value;" pairs. */
    public static String nativeGetStateString() {
        return "state:" + state + ";";
    }

    /** Returns the device id the push server issued ("" before the channel connected). */
    public static String nativeGetVid() {
        return vid;
    }

    public static void nativeSendAck(String pushId, String ack) {
        acks.add(new String[]{pushId, ack});
    }

    /**
     * Stand-in only: the push server sends data (the push JSON) under pushId; it reaches the registered callback on the
     * engine's push thread. Returns false, sending nothing, while the channel is not connected.
     */
    public static boolean deliver(final String pushId, final String data) {
        final RmbMessageCallbackBridge target = bridge;
        if (state != 1 || target == null) {
            return false;
        }
        PUSH_THREAD.execute(new Runnable() {
            @Override
            public void run() {
                target.callback.onReceivedData(pushId, data);
            }
        });
        return true;
    }
}
