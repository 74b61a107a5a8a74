/*
 * Stateless parser from an Android Uri to a UCLink, used both for intent data and for the uclink
 * string in match replies.
 */
package com.uc.channelsdk.activation.export;

import android.net.Uri;

/**
 * Turns a uclink Uri into a UCLink.
 */
public final class UCLinkParser {

    public static final String SCHEME = "uclink";

    private UCLinkParser() {
    }

    /**
     * Returns null for a null Uri or one whose scheme is not "uclink" (any case); otherwise a
     * UCLink whose action name is the host (null when the link has none) and whose parameters are
     * the query pairs, the first value winning for a repeated key.
     */
    public static UCLink parseUCLink(Uri uri) {
        if (uri == null || !SCHEME.equalsIgnoreCase(uri.getScheme())) {
            return null;
        }
        UCLink.Action action = new UCLink.Action();
        action.actionName = uri.getHost();
        // Only hierarchical URIs have query parameters; for an opaque one such as "uclink:x" the
        // guard skips getQueryParameterNames, which throws for opaque URIs, and the action gets no
        // parameters.
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                action.parameters.put(key, uri.getQueryParameter(key));
            }
        }
        UCLink link = new UCLink();
        link.action = action;
        return link;
    }
}
