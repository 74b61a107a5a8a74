/* Stand-in for the uPaaS engine's JNI entry points (com.alibaba.mbg.unet.internal), a native library that can't be
 * had here: the push channel never connects, so no message arrives and acks go nowhere. */
package com.alibaba.mbg.unet.internal;

/** Plain stand-in: reports the channel as not connected (state 0). */
public final class UpaasManagerInternalJni {

    private UpaasManagerInternalJni() {
    }

    public static void nativeSetRmbCallback(RmbMessageCallbackBridge bridge) {
    }

    /** Starts the push channel; returns the resulting state (0: not connected, no engine here). */
    public static int nativeStart() {
        return 0;
    }

    /** Gives the engine state as "key:value;" pairs. */
    public static String nativeGetStateString() {
        return "state:0;";
    }

    /** Returns the device id issued by the push server; empty, as no server is reached. */
    public static String nativeGetVid() {
        return "";
    }

    /** Sends an ack for a push; dropped, as there is no channel. */
    public static void nativeSendAck(String pushId, String ack) {
    }
}
