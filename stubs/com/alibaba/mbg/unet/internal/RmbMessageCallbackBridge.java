/* Stand-in for the UNet engine's JNI bridge (com.alibaba.mbg.unet.internal), a native library that can't be had here. */
package com.alibaba.mbg.unet.internal;

import com.alibaba.mbg.upaas.RmbMessageCallback;

/** Wraps the Java callback push messages would go to; no engine sends any here. */
public final class RmbMessageCallbackBridge {

    public RmbMessageCallbackBridge(RmbMessageCallback callback) {
    }
}
