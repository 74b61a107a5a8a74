/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.internal.f_2;
import com.alibaba.sdk.android.oss.internal.h;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.ac;
import com.alibaba.sdk.android.oss.model.ae;
import com.alibaba.sdk.android.oss.model.v;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * OSS client: uploads a file request (ae) with one PUT, signed by the given signer, on a pool
 * of 5 threads.
 */
public final class c_2 implements b_2 {
    private static final ExecutorService executor = Executors.newFixedThreadPool(5);
    final com.alibaba.sdk.android.oss.common.a.c_2 signer;

    private String endpoint;

    /**
     * The context and the settings (a_2) are ignored in this stub, so the CRC64 flag wV checks
     * nothing, unlike the OSS SDK, which, with that check on, compares the upload's CRC64 with the
     * server's x-oss-hash-crc64ecma and fails the upload on a mismatch.
     */
    public c_2(Context context, com.alibaba.sdk.android.oss.common.a.c_2 signer, a_2 config) {
        this.signer = signer;
    }

    /** A client for the requests (ac) that carry no endpoint of their own. */
    public c_2(Context context, String endpoint, com.alibaba.sdk.android.oss.common.a.c_2 signer) {
        this.signer = signer;
        this.endpoint = endpoint;
    }

    @Override
    public final <T extends v> f_2<T> a(final OSSRequest request, final com.alibaba.sdk.android.oss.b.a_2 callback) {
        final f_2<T> task = new f_2<>();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.setWorker(Thread.currentThread());
                try {
                    // Each upload is tried once in this stub, unlike the OSS SDK, which by default
                    // retries a request that failed on a network error or a retryable server
                    // answer, up to its configured retry count.
                    v result = put(request, task);
                    callback.a(request, result);
                } catch (ServiceException e) {
                    callback.a(request, null, e);
                } catch (Exception e) {
                    callback.a(request, new ClientException(task.isCanceled() ? "task canceled" : e.getMessage(), e, task.isCanceled()), null);
                } finally {
                    task.setWorker(null);
                    Thread.interrupted();
                    task.finish();
                }
            }
        });
        return task;
    }

    private v put(OSSRequest request, f_2<?> task) throws Exception {
        if (!(request instanceof ae)) {
            throw new IllegalArgumentException("unsupported request " + request);
        }
        ae upload = (ae) request;
        String target = TextUtils.isEmpty(upload.endpoint) ? endpoint : upload.endpoint;
        if (TextUtils.isEmpty(target) || TextUtils.isEmpty(upload.objectKey)) {
            throw new IllegalArgumentException("upload target missing");
        }
        File file = new File(upload.uploadFilePath);
        String base = target.contains("://") ? target : "https://" + target;
        String resource = (TextUtils.isEmpty(upload.bucketName) ? "" : "/" + upload.bucketName) + "/" + upload.objectKey;
        h headers = new h();
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        headers.getHeaders().put("Date", format.format(new Date()));
        headers.getHeaders().put("Content-Type", "application/octet-stream");
        String authorization = signer != null ? signer.a(request, headers, resource) : null;
        if (authorization != null) {
            headers.getHeaders().put("Authorization", authorization);
        }
        // A put's metadata headers go as given, over the ones above (e.g. a server-issued Authorization).
        ac put = request instanceof ac ? (ac) request : null;
        if (put != null && put.zc != null) {
            headers.getHeaders().putAll(put.zc.zB);
        }
        if (task.isCanceled()) {
            throw new IOException("task canceled");
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + resource).openConnection();
        try {
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(file.length());
            for (Map.Entry<String, String> header : headers.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            InputStream in = new FileInputStream(file);
            OutputStream out = connection.getOutputStream();
            try {
                byte[] buffer = new byte[16 * 1024];
                long windowStart = System.currentTimeMillis();
                long windowBytes = 0;
                long sent = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (task.isCanceled()) {
                        throw new IOException("task canceled");
                    }
                    out.write(buffer, 0, n);
                    sent += n;
                    if (upload.zt != null) {
                        upload.zt.a(upload, sent, file.length());
                    }
                    windowBytes += n;
                    if (upload.zN > 0 && windowBytes >= upload.zN) {
                        long wait = 1000 - (System.currentTimeMillis() - windowStart);
                        if (wait > 0) {
                            Thread.sleep(wait);
                        }
                        windowStart = System.currentTimeMillis();
                        windowBytes = 0;
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            int code = connection.getResponseCode();
            String requestId = connection.getHeaderField("x-oss-request-id");
            if (code / 100 != 2) {
                String body = read(connection.getErrorStream());
                ServiceException error = new ServiceException(code, xml(body, "Message"), xml(body, "Code"), requestId);
                error.rawMessage = body;
                throw error;
            }
            read(connection.getInputStream());
            v result = new v();
            result.statusCode = code;
            result.requestId = requestId;
            for (Map.Entry<String, java.util.List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null && !field.getValue().isEmpty()) {
                    result.responseHeaders.put(field.getKey(), field.getValue().get(0));
                }
            }
            return result;
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }

    /** Text of the first <tag> element of an OSS error body, or null. */
    private static String xml(String body, String tag) {
        Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(body);
        return matcher.find() ? matcher.group(1) : null;
    }
}
