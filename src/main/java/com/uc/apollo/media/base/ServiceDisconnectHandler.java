package com.uc.apollo.media.base;

/**
 * Turns the service off for this process.
 */
public final class ServiceDisconnectHandler {
    private ServiceDisconnectHandler() {
    }

    public static void onServiceDisconnected() {
        MediaPlayerServiceSwitch.failed = true;
    }
}
