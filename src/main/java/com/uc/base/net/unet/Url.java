/*
 * Wraps a URL string, and toString returns it unchanged, null included. UrlBuilder only holds a
 * string, initially empty.
 */
package com.uc.base.net.unet;

public final class Url {
    String mUrl;

    public Url(String url, byte b) {
        this(url);
    }

    private Url(String url) {
        mUrl = url;
    }

    @Override
    public final String toString() {
        return mUrl;
    }

    public static final class UrlBuilder {
        public String url = "";
    }
}
