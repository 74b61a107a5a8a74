/*
 * The service is enabled by default; failed is package-private, so only this package can turn it
 * off.
 */
package com.uc.apollo.media.base;

/**
 * The process-wide switch of the media-player service: off once the service failed in this process.
 */
public final class MediaPlayerServiceSwitch {
    /**
     * Volatile so a failure recorded on one thread is seen by every later check.
     */
    static volatile boolean failed;

    private MediaPlayerServiceSwitch() {
    }

    public static boolean mediaPlayerServiceEnable() {
        return !failed;
    }
}
