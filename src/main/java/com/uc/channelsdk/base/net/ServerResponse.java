/*
 * Immutable result created inside this package by RemoteInterface. It pairs the HTTP status with
 * the body decoded as UTF-8, which is empty when there was no body stream.
 */
package com.uc.channelsdk.base.net;

/**
 * Status code and body text of one HTTP response.
 */
public final class ServerResponse {

    private final int statusCode;
    private final String contents;

    ServerResponse(int statusCode, String contents) {
        this.statusCode = statusCode;
        this.contents = contents;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getContents() {
        return contents;
    }
}
