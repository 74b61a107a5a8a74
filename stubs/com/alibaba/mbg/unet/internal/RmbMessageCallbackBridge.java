/* Stand-in for the UNet engine's JNI bridge (com.alibaba.mbg.unet.internal), a native library that can't be had here. */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.upaas.RmbMessageCallback;

/** Carries push messages from the engine to the Java callback it wraps. */
public final class RmbMessageCallbackBridge {
    final RmbMessageCallback callback;

    public RmbMessageCallbackBridge(RmbMessageCallback callback) {
        this.callback = callback;
    }
}
