/*
 * Holds one shared, process-wide table of CacheRecord entries, keyed by page and source URI.
 * Callers read and write the position straight on the returned record.
 */
package com.uc.apollo.media.cache;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the play positions of the sources played in this process, by page and source.
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private final Map<String, CacheRecord> records = new HashMap<>();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** The record of uri on pageUri, made on first use; null without a uri. */
    public synchronized CacheRecord getRecord(String pageUri, Uri uri, int duration) {
        if (uri == null) return null;
        // Example: page "p" with source "u" gives the key "p\nu". A null pageUri becomes the text
        // "null", so every source without a page shares that prefix.
        String key = pageUri + "\n" + uri;
        CacheRecord record = records.get(key);
        if (record == null) {
            record = new CacheRecord(duration);
            records.put(key, record);
        }
        // Each lookup overwrites the duration with the caller's value but keeps the stored
        // position.
        record.duration = duration;
        return record;
    }
}
