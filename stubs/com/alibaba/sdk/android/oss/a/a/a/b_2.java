/* Small replacement for the Aliyun OSS Android SDK (com.alibaba.sdk.android.oss), called here under its obfuscated
 * names; it can't be had. Uploads are plain HTTP PUTs to the endpoint the request carries. */
package com.alibaba.sdk.android.oss.a.a.a;

import com.alibaba.sdk.android.oss.a.a.d_2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** The HTTP client over HttpURLConnection. */
public final class b_2 implements com.alibaba.sdk.android.oss.a.a.b_2 {
    private int connectTimeout;
    private int readTimeout;

    @Override
    public final void ac(int connectTimeoutMs) {
        connectTimeout = connectTimeoutMs;
    }

    @Override
    public final void ad(int readTimeoutMs) {
        readTimeout = readTimeoutMs;
    }

    @Override
    public final d_2 a(c_2 request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        try {
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(request.method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.xi != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.xi);
                }
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        body.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return new d_2(new ByteArrayInputStream(body.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
