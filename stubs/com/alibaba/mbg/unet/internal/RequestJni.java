/* Stand-in for the UNet engine's native HTTP request (com.alibaba.mbg.unet.internal), a native library that can't be
 * had here: does the engine's work in Java, sending each request over HttpURLConnection on a network thread and
 * reporting redirects, the response start, body chunks, the end and errors through its callback as the engine does. */
package com.alibaba.mbg.unet.internal;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** One request of the engine; its native calls run on the engine's network threads. */
public final class RequestJni {
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "unet-network");
            thread.setDaemon(true);
            return thread;
        }
    });
    /** Request bodies attached by the engine's upload stream, by request id. */
    private static final Map<Long, InputStream> UPLOADS = new ConcurrentHashMap<>();
    private static long nextId;

    private final a_2 callback;
    private String url;
    private String method = "GET";
    private int connectTimeout;
    private final List<String[]> headers = new ArrayList<>();
    private InputStream upload;
    private volatile String pendingRedirect;
    private volatile HttpURLConnection connection;
    private volatile InputStream body;
    private volatile boolean destroyed;
    private long received;

    public RequestJni(a_2 callback) {
        this.callback = callback;
    }

    /** Native request callbacks. */
    public interface a_2 {
        void onCanceled();

        void onError(int errorCode, int internalCode, String message, long receivedBytes);

        void onReadCompleted(ByteBuffer buffer, int bytesRead, int position, int limit, long receivedBytes);

        void onRedirectReceived(String newUrl, int statusCode, String statusText, String[] headers,
                                boolean keepAlive, String protocol, String contentType, long receivedBytes);

        void onResponseStarted(int statusCode, String statusText, String[] headers, boolean keepAlive,
                               String protocol, String contentType);

        void onSucceeded(long receivedBytes);
    }

    private static synchronized long nextRequestId() {
        return ++nextId;
    }

    /** Gives the request with that id its body, read when it starts (the engine's upload data stream). */
    public static void nativeAttachUploadData(long requestId, InputStream stream) {
        UPLOADS.put(requestId, stream);
    }

    public final long nativeCreateRequestImpl(long enginePointer, String url) {
        this.url = url;
        return nextRequestId();
    }

    public final void nativeSetConnectTimeoutMS(long requestId, int timeoutMs) {
        connectTimeout = timeoutMs;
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
        this.method = method;
    }

    public final void nativeAddRequestHeader(long requestId, String name, String value) {
        headers.add(new String[]{name, value});
    }

    public final void nativeStart(long requestId) {
        upload = UPLOADS.remove(requestId);
        final String target = url;
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                connect(target);
            }
        });
    }

    public final void nativeFollowDeferredRedirect(long requestId) {
        final String target = pendingRedirect;
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                connect(target);
            }
        });
    }

    /** Reads the next body chunk into buffer between position and limit, leaving both as they are. */
    public final void nativeReadData(long requestId, final ByteBuffer buffer, final int position, final int limit) {
        NETWORK.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] chunk = new byte[limit - position];
                    int n = body == null ? -1 : body.read(chunk);
                    if (destroyed) {
                        return;
                    }
                    if (n < 0) {
                        close();
                        callback.onSucceeded(received);
                        return;
                    }
                    received += n;
                    ByteBuffer target = buffer.duplicate();
                    ((Buffer) target).position(position);
                    target.put(chunk, 0, n);
                    callback.onReadCompleted(buffer, n, position, limit, received);
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    public final void nativeDestroy(long requestId, boolean sendOnCanceled) {
        destroyed = true;
        close();
        if (sendOnCanceled) {
            callback.onCanceled();
        }
    }

    public final String[] nativeGetMetricInfoArray(long requestId) {
        return new String[0];
    }

    private void connect(String target) {
        if (destroyed) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(target).openConnection();
            connection = c;
            c.setInstanceFollowRedirects(false);
            c.setUseCaches(false);
            c.setRequestMethod(method);
            if (connectTimeout > 0) {
                c.setConnectTimeout(connectTimeout);
            }
            for (String[] header : headers) {
                c.addRequestProperty(header[0], header[1]);
            }
            if (upload != null) {
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = upload.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
            int code = c.getResponseCode();
            String[] responseHeaders = headerArray(c);
            String location = c.getHeaderField("Location");
            boolean keepAlive = !"close".equalsIgnoreCase(c.getHeaderField("Connection"));
            if (code >= 300 && code < 400 && location != null) {
                pendingRedirect = new URL(new URL(target), location).toString();
                // As browsers do: a 303, or a 301/302 after a POST, goes on as a GET without the body.
                if (code == 303 || ((code == 301 || code == 302) && "POST".equals(method))) {
                    method = "GET";
                    upload = null;
                }
                c.disconnect();
                callback.onRedirectReceived(pendingRedirect, code, c.getResponseMessage(), responseHeaders, keepAlive,
                        "http/1.1", c.getContentType(), received);
                return;
            }
            body = code >= 400 ? c.getErrorStream() : c.getInputStream();
            callback.onResponseStarted(code, c.getResponseMessage(), responseHeaders, keepAlive, "http/1.1",
                    c.getContentType());
        } catch (IOException e) {
            fail(e);
        }
    }

    /** Reports a network failure with the engine's error codes (net error numbers). */
    private void fail(IOException e) {
        close();
        if (destroyed) {
            return;
        }
        int code = e instanceof UnknownHostException ? -105
                : e instanceof ConnectException ? -102
                : e instanceof SocketTimeoutException ? -7 : -2;
        callback.onError(code, 0, e.toString(), received);
    }

    private void close() {
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    /** Response headers as name, value, name, value... (the status line left out). */
    private static String[] headerArray(HttpURLConnection c) {
        List<String> pairs = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : c.getHeaderFields().entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            for (String value : entry.getValue()) {
                pairs.add(entry.getKey());
                pairs.add(value);
            }
        }
        return pairs.toArray(new String[0]);
    }
}
