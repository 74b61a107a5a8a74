/*
 * Appends one key=value query parameter to a URL and keeps any fragment at the end. The value is
 * inserted as given, not encoded; a null value gives "key=", and an empty url or key returns url
 * unchanged.
 */
package com.uc.musuploader.util;

public final class UrlUtils {

    /**
     * 为url增加一个参数
     */
    public static String appendParam(String url, String key, String value) {
        if (StringUtils.isEmpty(url) || StringUtils.isEmpty(key)) {
            return url;
        }
        // A "#" at index 0 is not split off, so for "#x" the parameter lands after it.
        int fragmentIndex = url.indexOf("#");
        boolean hasFragment = fragmentIndex > 0;
        String fragment = null;
        if (hasFragment) {
            fragment = url.substring(fragmentIndex);
            url = url.substring(0, fragmentIndex);
        }

        // The "?" check runs after the fragment is cut off: "a/b?x=1#top" with key k and value v
        // gives "a/b?x=1&k=v#top".
        if (url.indexOf("?") < 0) {
            url = url + "?" + key + "=" + (value == null ? "" : value);
        } else {
            url = url + "&" + key + "=" + (value == null ? "" : value);
        }

        if (hasFragment) {
            url = url + fragment;
        }

        return url;
    }
}
