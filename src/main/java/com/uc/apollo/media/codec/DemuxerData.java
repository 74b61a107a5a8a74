/*
 * Holds an immutable sample, except for configChanged, which can be set after construction.
 */
package com.uc.apollo.media.codec;

/**
 * One demuxed sample: its bytes, timestamp (µs) and kind.
 */
public final class DemuxerData {
    public final boolean audio;
    public final boolean keyFrame;
    /**
     * This is the only field that is not final; it is false until something sets it.
     */
    public boolean configChanged;
    public final long timestamp;
    public final byte[] data;

    public DemuxerData(boolean audio, boolean keyFrame, long timestamp, byte[] data) {
        this.audio = audio;
        this.keyFrame = keyFrame;
        this.timestamp = timestamp;
        this.data = data;
    }

    public boolean isAudioData() {
        return audio;
    }

    public boolean isKeyFrame() {
        return keyFrame;
    }

    public boolean isConfigChanged() {
        return configChanged;
    }

    public int size() {
        // A sample with null data counts as empty, so size() is 0 instead of throwing.
        return data == null ? 0 : data.length;
    }
}
