/*
 * Static helpers that the upload-server request code calls while it builds an HttpRequest and
 * after the request returns, so that every such request sends the same header and body and reads
 * its answer the same way.
 */
package com.uc.platform.flutter.upload;

import com.uc.platform.base.service.net.HttpRequest;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The parts the upload server requests (pre, auth, finish) share: the client timestamp header, the JSON body and
 * reading the answer.
 */
public final class UploadHttpHelper {

    private UploadHttpHelper() {
    }

    /** The client's time of the request (milliseconds), in the "timestamp" header. */
    public static void setTimestamp(HttpRequest.Builder builder, String timestamp) {
        builder.header("timestamp", timestamp);
    }

    public static void setBody(HttpRequest.Builder builder, byte[] body, boolean fixedLength) {
        // fixedLength is passed to the builder unchanged.
        builder.body(body, fixedLength);
    }

    /** The answer's body as UTF-8 text; an answer other than 2xx throws. */
    public static String readBody(HttpRequest.Response response) throws IOException {
        // Integer division keeps only the hundreds digit. For example, 204/100 is 2 and passes,
        // while 302/100 is 3 and throws.
        if (response.code / 100 != 2) {
            throw new IOException("upload server answered HTTP " + response.code);
        }
        return new String(response.body, StandardCharsets.UTF_8);
    }
}
