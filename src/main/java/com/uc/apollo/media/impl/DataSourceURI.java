/*
 * Used to pass a URI source with its headers to a player; pageUri may be null, as attach passes.
 */
package com.uc.apollo.media.impl;

import android.net.Uri;

import java.util.Map;

/**
 * A source named by a URI, with the request headers and the page that shows it.
 */
public final class DataSourceURI extends DataSource {
    public final Uri uri;
    public final Map<String, String> headers;
    public final String pageUri;

    public DataSourceURI(Uri uri, Map<String, String> headers, String pageUri) {
        this.uri = uri;
        this.headers = headers;
        this.pageUri = pageUri;
    }
}
