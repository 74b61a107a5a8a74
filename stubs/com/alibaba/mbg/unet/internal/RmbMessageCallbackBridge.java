/* Stand-in for the UNet engine's JNI bridge (com.alibaba.mbg.unet.internal), a native library that can't be had here. */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.upaas.RmbMessageCallback;

/** Wraps the Java callback the push channel (UpaasManagerInternalJni) hands each message to. */
public final class RmbMessageCallbackBridge {
    final RmbMessageCallback callback;

    public RmbMessageCallbackBridge(RmbMessageCallback callback) {
        this.callback = callback;
    }
}
