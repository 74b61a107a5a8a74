/*
 * Thin blocking wrapper over HttpURLConnection. The Builder collects the URL, the method (GET by
 * default), the content type, headers and an optional body. execute() opens a fresh connection,
 * writes the body, reads the whole answer into memory and always disconnects afterwards. Nothing
 * is sent until execute() runs, and it blocks the calling thread until the last byte of the answer
 * is read.
 */
package com.uc.platform.base.service.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A blocking HTTP request of the platform modules: built with {@link Builder}, sent by {@link #execute()}.
 */
public final class HttpRequest {
    /**
     * This is the builder itself, not a copy, so changing it after build() changes what execute()
     * sends.
     */
    private final Builder builder;

    private HttpRequest(Builder builder) {
        this.builder = builder;
    }

    /** Sends the request and reads the whole answer. */
    public final Response execute() throws IOException {
        // A null or malformed url fails here with an exception before anything is sent.
        HttpURLConnection connection = (HttpURLConnection) new URL(builder.url).openConnection();
        try {
            connection.setRequestMethod(builder.method);
            // Set before the header loop, so a "Content-Type" added through header() replaces this
            // value.
            if (builder.contentType != null) {
                connection.setRequestProperty("Content-Type", builder.contentType);
            }
            for (Map.Entry<String, String> header : builder.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (builder.body != null) {
                // A body, even an empty array, turns output on; in fixed mode an empty array is
                // sent with length 0.
                connection.setDoOutput(true);
                if (builder.fixedLength) {
                    connection.setFixedLengthStreamingMode(builder.body.length);
                } else {
                    // 0 lets HttpURLConnection pick its default chunk length.
                    connection.setChunkedStreamingMode(0);
                }
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(builder.body);
                } finally {
                    out.close();
                }
            }
            int code = connection.getResponseCode();
            // 2xx answers come from the input stream and others from the error stream; for
            // example, a 404 yields its error page. getErrorStream can return null, so the check
            // below leaves the body empty in that case.
            InputStream in = code / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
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
            // Non-2xx codes are returned, not thrown, so callers must check code.
            return new Response(code, body.toByteArray());
        } finally {
            // Runs on every path, including write and read failures.
            connection.disconnect();
        }
    }

    /** Status and body of an answer. */
    public static final class Response {
        public final int code;
        public final byte[] body;

        Response(int code, byte[] body) {
            this.code = code;
            this.body = body;
        }
    }

    public static final class Builder {
        String url;
        String method = "GET";
        String contentType;
        /**
         * Keeps insertion order; setting the same name twice keeps only the last value.
         */
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body;
        /**
         * Only read when body is not null.
         */
        boolean fixedLength;

        public final Builder url(String url) {
            this.url = url;
            return this;
        }

        public final Builder method(String method) {
            this.method = method;
            return this;
        }

        public final Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public final Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        /** The body to send; fixedLength sends its length up front, otherwise it is sent chunked. */
        public final Builder body(byte[] body, boolean fixedLength) {
            this.body = body;
            this.fixedLength = fixedLength;
            return this;
        }

        public final HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
