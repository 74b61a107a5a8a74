/*
 * Blocking InputStream over a native response body, backed by a 32 KiB direct buffer that the
 * native request refills. To refill, the reader sets waiting, calls nativeReadData under the
 * request's nativeLock, then parks on a zero-permit semaphore. It wakes when onBytesRead or
 * setError, called from another thread, releases one permit.
 */
package com.uc.base.net.unet.impl;

import com.uc.base.net.unet.HttpException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.Semaphore;

/**
 * Body of a sync response: each refill asks the native request for the next chunk and blocks
 * until onBytesRead (-1 at the end) or setError wakes it.
 */
final class ResponseStream extends InputStream {
    private final SyncHttpRequest request;
    /**
     * Direct so native code can write into it; a limit of 0 at the start means the first read
     * triggers a fill.
     */
    private final ByteBuffer buffer = ByteBuffer.allocateDirect(32 * 1024);
    /**
     * Starts with no permits, so each fill blocks until one completion call releases exactly one.
     */
    private final Semaphore readDone = new Semaphore(0);
    boolean readStarted;
    private volatile boolean finished;
    private volatile HttpException error;
    private volatile boolean waiting;

    ResponseStream(SyncHttpRequest request) {
        this.request = request;
        ((Buffer) buffer).limit(0);
    }

    @Override
    public final int read() throws IOException {
        byte[] one = new byte[1];
        int n = read(one, 0, 1);
        // Masks the byte to 0..255 so a data byte 0xFF is not mistaken for end of stream (-1).
        return n <= 0 ? -1 : one[0] & 0xff;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // Loops because a fill can leave the buffer empty without ending the stream; only the
        // finished flag makes read return -1.
        while (!buffer.hasRemaining()) {
            if (finished) {
                return -1;
            }
            fill();
        }
        // Copies at most len bytes; any leftover stays in the buffer for the next read.
        int n = Math.min(len, buffer.remaining());
        buffer.get(b, off, n);
        return n;
    }

    private void fill() throws IOException {
        readStarted = true;
        ((Buffer) buffer).clear();
        // After clear, position 0 and limit 32768 hand the native side the whole buffer.
        waiting = true;
        synchronized (request.nativeLock) {
            // Holding nativeLock keeps nativeRequest from being released between this null check
            // and the native call.
            if (request.nativeRequest == null) {
                throw new IOException("request released", error);
            }
            request.nativeRequest.nativeReadData(request.nativeRequestId, buffer, buffer.position(), buffer.limit());
        }
        // Waits outside the lock so the completing thread is not blocked by it, and ignores
        // interrupts while waiting.
        readDone.acquireUninterruptibly();
        waiting = false;
        if (error != null) {
            throw new IOException(error.getMessage(), error);
        }
    }

    /** Called after the native side filled the buffer (already flipped); n == -1 marks the end. */
    final void onBytesRead(int n) {
        // At the end of the stream an empty buffer makes read's loop see no data and return -1.
        if (n < 0) {
            finished = true;
            if (waiting) {
                ((Buffer) buffer).limit(0);
            }
        }
        // Released in every case, including the end, so the blocked fill always returns.
        readDone.release();
    }

    final void setError(HttpException e) {
        // The error is stored before the permit is released, so fill sees it as soon as it wakes.
        error = e;
        finished = true;
        if (waiting) {
            ((Buffer) buffer).limit(0);
        }
        readDone.release();
    }
}
