/* Stand-in for the UNet engine's native HTTP request (com.alibaba.mbg.unet.internal), a native library that can't be
 * had here: every started request fails through its callback with "native engine unavailable". */
package com.alibaba.mbg.unet.internal;

import java.nio.ByteBuffer;

/** Plain stand-in for one native request; reports an error on start instead of sending anything. */
public final class RequestJni {
    private final a_2 callback;
    private static long nextId;

    public RequestJni(a_2 callback) {
        this.callback = callback;
    }

    /** Native request callbacks. */
    public interface a_2 {
        void onCanceled();

        void onError(int errorCode, int internalCode, String message, long receivedBytes);

        void onReadCompleted(ByteBuffer buffer, int bytesRead, int position, int limit, long receivedBytes);

        void onRedirectReceived(String newUrl, int statusCode, String statusText, String[] headers,
                                boolean wasCached, String protocol, String proxy, long receivedBytes);

        void onResponseStarted(int statusCode, String statusText, String[] headers, boolean wasCached,
                               String protocol, String proxy);

        void onSucceeded(long receivedBytes);
    }

    private static synchronized long nextRequestId() {
        return ++nextId;
    }

    public final long nativeCreateRequestImpl(long enginePointer, String url) {
        return nextRequestId();
    }

    public final void nativeSetConnectTimeoutMS(long requestId, int timeoutMs) {
    }

    public final void nativeSetCookieEnable(long requestId, boolean enable) {
    }

    public final void nativeSetLoadFlagExt(long requestId, int flags) {
    }

    public final void nativeDisableCache(long requestId) {
    }

    public final void nativeSetLogTag(long requestId, String tag) {
    }

    public final void nativeSetHttpMethod(long requestId, String method) {
    }

    public final void nativeAddRequestHeader(long requestId, String name, String value) {
    }

    /** Fails at once: there is no native network stack here. */
    public final void nativeStart(long requestId) {
        callback.onError(-1, 0, "native engine unavailable", 0L);
    }

    public final void nativeReadData(long requestId, ByteBuffer buffer, int position, int limit) {
        callback.onError(-1, 0, "native engine unavailable", 0L);
    }

    public final void nativeFollowDeferredRedirect(long requestId) {
    }

    public final void nativeDestroy(long requestId, boolean sendOnCanceled) {
        if (sendOnCanceled) {
            callback.onCanceled();
        }
    }

    public final String[] nativeGetMetricInfoArray(long requestId) {
        return new String[0];
    }
}
