/*
 * One callback per preload: key is the one given to add, and extra is 0 on failure.
 */
package com.uc.apollo.preload;

/**
 * Hears how a preload went: what {@link PreLoader#INFO_PRELOADED} with the duration in ms, or
 * {@link PreLoader#INFO_FAILED}.
 */
public interface PreloadListener {
    void onInfo(String key, int what, int extra);
}
