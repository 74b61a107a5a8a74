/*
 * A plain mutable record with a position and a duration; CacheManager makes it and keeps it.
 */
package com.uc.apollo.media.cache;

/**
 * Where playback of one source on one page stopped.
 */
public final class CacheRecord {
    public int position;
    public int duration;

    CacheRecord(int duration) {
        this.duration = duration;
    }
}
