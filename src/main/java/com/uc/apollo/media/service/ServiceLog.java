/*
 * Holds only a constant; the private constructor prevents instances.
 */
package com.uc.apollo.media.service;

/**
 * Log tag prefix of the media service classes.
 */
final class ServiceLog {
    static final String TAG_PREFIX = "ucmedia.service.";

    private ServiceLog() {
    }
}
