/*
 * Holder for request body sources; InputStreamProvider pairs a stream with its declared length.
 */
package com.uc.base.net.unet.impl;

import java.io.InputStream;

/**
 * Sources of a request body.
 */
public final class UploadDataProviders {
    private UploadDataProviders() {
    }

    /** A body read from a stream of a known size (-1 when unknown). */
    public static final class InputStreamProvider {
        final InputStream stream;
        final long size;

        public InputStreamProvider(InputStream stream, long size) {
            this.stream = stream;
            this.size = size;
        }
    }
}
