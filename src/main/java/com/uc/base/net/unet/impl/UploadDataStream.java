/*
 * Ties one request body to a native request. setCallback records the listener and URL, then
 * attachToRequest stores the native id and hands the provider's stream to native code.
 */
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.RequestJni;

/**
 * The body of one native request: the provider it is read from, and the callback told of a read
 * failure. attachToRequest binds it to the native request id.
 */
final class UploadDataStream {
    final UploadDataProviders.InputStreamProvider provider;
    final HandlerExecutor executor;
    Callback callback;
    String url;
    /**
     * Stays 0 until attachToRequest runs.
     */
    long nativeRequestId;

    UploadDataStream(UploadDataProviders.InputStreamProvider provider, HandlerExecutor executor) {
        this.provider = provider;
        this.executor = executor;
    }

    final void setCallback(Callback callback, String url) {
        this.callback = callback;
        this.url = url;
    }

    final void attachToRequest(long nativeRequestId) {
        this.nativeRequestId = nativeRequestId;
        // Only the stream is passed here; provider.size is not sent by this call.
        RequestJni.nativeAttachUploadData(nativeRequestId, provider.stream);
    }

    interface Callback {
        void onUploadError(Throwable error);
    }
}
