/*
 * Routes a UC link through FlutterRouter, either to the web fragment or to the decoded value used
 * as a route, and reports whether it routed anything.
 */
package com.uc.platform.sample.base.booter;

import android.net.Uri;
import android.text.TextUtils;

import com.uc.channelsdk.activation.export.UCLink;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.sample.base.router.FlutterRouter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens the page a UC link names in its "url" parameter, decoded once: a web address in the web
 * fragment, any other route with entry "uclink".
 */
public final class UcLinkHandler {

    /**
     * Returns false for a link with no action or no url, true once it is routed.
     */
    public static boolean handle(UCLink ucLink) throws UnsupportedEncodingException {
        if (ucLink == null || ucLink.action == null) {
            return false;
        }
        String url = ucLink.action.getParameterValue("url");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Decoded exactly once, so "%2F" becomes "/" and "+" becomes a space. A malformed "%"
        // sequence throws IllegalArgumentException.
        url = URLDecoder.decode(url, "UTF-8");
        String scheme = Uri.parse(url).getScheme();
        Map<String, Object> params = new HashMap<>();
        // A value with no scheme, such as a bare path, has a null scheme. It takes the second
        // branch and is routed as a path with entry "uclink".
        if ("http".equals(scheme) || "https".equals(scheme)) {
            params.put("url", url);
            FlutterRouter.route(new AppContextImpl(), "/fragment/web", params);
        } else {
            params.put("entry", "uclink");
            FlutterRouter.route(new AppContextImpl(), url, params);
        }
        return true;
    }
}
