/*
 * Mutable holder of one HTTP response's status, protocol, redirect, headers, body and error,
 * filled field by field by whoever receives it.
 */
package com.uc.base.net.unet;

import androidx.annotation.NonNull;

/**
 * headers and error are never null by default; error starts as HttpException.OK.
 */
public class Response {
    public String mStatusLine;
    public int mStatusCode;
    public String mProtocol;
    public String mRedirectUrl;
    public String contentType;
    public boolean keepAlive;
    @NonNull
    public Headers headers;
    public ResponseBody body;
    @NonNull
    public HttpException error = HttpException.OK;

    public Response() {
        // Created eagerly so headers keeps its @NonNull contract and addHeader never meets null.
        headers = new Headers();
    }

    /**
     * Follows Headers.add, so a repeated field replaces the earlier value without adding a second
     * entry.
     */
    public final void addHeader(String field, String value) {
        headers.add(field, value, true);
    }
}
