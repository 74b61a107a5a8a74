/*
 * Each method passes nativeEncoder.handle to the matching NativeEncoder call, so the handle must
 * have been set from init before either method is used.
 */
package com.renvino.media.codec.encode;

/**
 * The transcoders' encoder: the native encoder writes the output video (frames handed in, audio
 * read from the input itself); this side asks it for the audio progress and its backlog.
 */
public final class VideoEncoder {
    /**
     * Public so the transcoders call init, start, stop and forceStop on it directly and store the
     * handle that init returns.
     */
    public final NativeEncoder nativeEncoder = new NativeEncoder();

    /** Frames handed in and not yet encoded. */
    public int pendingCount() {
        return nativeEncoder.pendingCount(nativeEncoder.handle);
    }

    /**
     * Encodes the next audio frame: its pts (µs, ≥ 0), another negative value when none was
     * ready, or -10000 once the audio has ended.
     */
    public long encodeAudioFrame() {
        return nativeEncoder.encodeAudioFrame(nativeEncoder.handle);
    }
}
