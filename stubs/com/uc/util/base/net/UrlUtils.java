/* Stand-in for the maker's util library (com.uc.util.base), which can't be had here: URL helpers. */
package com.uc.util.base.net;

import android.net.Uri;

public final class UrlUtils {

    /** The host part of {@code url} (e.g. "a.b.com" for "https://a.b.com:8080/p?q"), or null when it has none. */
    public static String getHost(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        return Uri.parse(url.trim()).getHost();
    }
}
