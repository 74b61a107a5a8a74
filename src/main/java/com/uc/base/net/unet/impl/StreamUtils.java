/*
 * Static stream helpers: read a whole stream into a string, and close a resource without throwing.
 */
package com.uc.base.net.unet.impl;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Reads the stream to its end and decodes it with the charset; "" for a null stream. */
    public static String toString(InputStream in, String charset) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads in 8 KiB chunks until read returns -1; the stream itself is left open for the
        // caller to close.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString(charset);
    }

    /** Closes quietly; null is ignored. */
    public static void safeClose(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // Close failures are only printed, so a caller using this in a finally block keeps its
            // own exception.
            e.printStackTrace();
        }
    }
}
