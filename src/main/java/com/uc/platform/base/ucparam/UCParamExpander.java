/*
 * Works in steps: expandUCParamFromUrl reads the uc_param_str query value, checks the host with
 * isUrlInUcDomain, has getUCParameter build the key=value list, and splices that list into the URL
 * before any fragment. All values and the whitelist come from the single static Interceptor; init
 * does not use its context.
 */
package com.uc.platform.base.ucparam;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Expands UC parameters in URLs. A URL asks for them with the query parameter
 * {@code uc_param_str}, a run of two-letter keys (e.g. "mtutch"); each key's value comes from the
 * {@link Interceptor} set by {@link #init}. Values are handed only to hosts the interceptor's
 * whitelist accepts.
 */
public final class UCParamExpander {
    private static final String PARAM_NAME = "uc_param_str";

    /** Supplies the values of the keys and the host whitelist. */
    public interface Interceptor {
        boolean shouldInterceptGetUCParam(String key);

        boolean whitelistEndsMatches(String host);

        boolean whitelistEqualsMatchHost(String host);

        String onGetUCParam(String key);
    }

    private static Interceptor sInterceptor;

    public static void init(Context context, Interceptor interceptor) {
        sInterceptor = interceptor;
    }

    /** Whether url's host passes the interceptor's whitelist; false before init. */
    public static boolean isUrlInUcDomain(String url) {
        Interceptor interceptor = sInterceptor;
        if (interceptor == null || TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // A URL without a host, such as a relative one, gives null here and so false.
        return host != null && (interceptor.whitelistEqualsMatchHost(host) || interceptor.whitelistEndsMatches(host));
    }

    /**
     * "k1=v1&k2=v2..." for the keys in ucParamStr ("uc_param_str=k1k2..." or just "k1k2...").
     * A key the interceptor does not serve gets "". Empty when inUcDomain is false.
     *
     * @param skipEmpty leave out keys whose value is empty
     */
    public static String getUCParameter(String url, String ucParamStr, boolean inUcDomain, boolean skipEmpty) {
        if (!inUcDomain || ucParamStr == null) {
            return "";
        }
        // For example, "uc_param_str=mtut" and "mtut" both give the keys "mtut".
        String keys = ucParamStr.startsWith(PARAM_NAME + "=") ? ucParamStr.substring(PARAM_NAME.length() + 1) : ucParamStr;
        Interceptor interceptor = sInterceptor;
        StringBuilder sb = new StringBuilder();
        // Steps two characters at a time, so a trailing odd character is dropped: "mtu" yields
        // only mt.
        for (int i = 0; i + 2 <= keys.length(); i += 2) {
            String key = keys.substring(i, i + 2);
            // Before init every key gets ""; a null from onGetUCParam is treated as empty below.
            String value = interceptor != null && interceptor.shouldInterceptGetUCParam(key)
                    ? interceptor.onGetUCParam(key) : "";
            if (value == null) value = "";
            // With skipEmpty an empty value drops its key; without it the key appears as "key=".
            if (skipEmpty && value.isEmpty()) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * url with the parameters its uc_param_str asks for appended to the query (before any
     * fragment); url unchanged when it asks for none or its host is not whitelisted.
     */
    public static String expandUCParamFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: have no query, and getQueryParameter would throw on them, so
        // they are returned unchanged.
        String keys = uri.isHierarchical() ? uri.getQueryParameter(PARAM_NAME) : null;
        if (TextUtils.isEmpty(keys)) {
            return url;
        }
        // skipEmpty is false, so keys the interceptor does not serve still appear as "key=".
        String params = getUCParameter(url, keys, isUrlInUcDomain(url), false);
        if (params.isEmpty()) {
            return url;
        }
        int hash = url.indexOf('#');
        String head = hash >= 0 ? url.substring(0, hash) : url;
        String tail = hash >= 0 ? url.substring(hash) : "";
        // No separator is added after a trailing ? or &, so "...&" becomes "...&mt=x".
        return head + (head.endsWith("&") || head.endsWith("?") ? "" : "&") + params + tail;
    }
}
