/* Stand-in for the uPaaS engine's JNI entry points (com.alibaba.mbg.unet.internal), a native library that can't be
 * had here: the push channel never connects, so no message arrives and acks go nowhere. */
package com.alibaba.mbg.unet.internal;

/** Plain stand-in: keeps the registered callback and reports the channel as not connected (state 0). */
public final class UpaasManagerInternalJni {
    static volatile RmbMessageCallbackBridge callback;
    static volatile int state;

    private UpaasManagerInternalJni() {
    }

    public static void nativeSetRmbCallback(RmbMessageCallbackBridge bridge) {
        callback = bridge;
    }

    /** Starts the push channel; returns the resulting state (0: not connected, no engine here). */
    public static int nativeStart() {
        state = 0;
        return state;
    }

    /** Gives the engine state as "key:value;" pairs. */
    public static String nativeGetStateString() {
        return "state:" + state + ";";
    }

    /** Returns the device id issued by the push server; empty, as no server is reached. */
    public static String nativeGetVid() {
        return "";
    }

    /** Sends an ack for a push; dropped, as there is no channel. */
    public static void nativeSendAck(String pushId, String ack) {
    }
}
