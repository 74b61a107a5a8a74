/*
 * Prefix for log tags; BasePlayer appends each player's brief to it.
 */
package com.uc.apollo.media.impl;

/**
 * Log tag prefix of the media layer.
 */
public final class LogTags {
    public static final String PREFIX = "ucmedia.";

    private LogTags() {
    }
}
