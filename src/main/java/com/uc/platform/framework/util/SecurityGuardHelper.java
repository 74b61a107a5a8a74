/*
 * Static URL-encoding helper that turns null into an empty string.
 */
package com.uc.platform.framework.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers for values handed out by the security SDK.
 */
public final class SecurityGuardHelper {
    /** URL-encodes value as UTF-8; null gives "". */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding: "a b&c" becomes "a+b%26c". Every Java platform must support UTF-8, so
            // the catch is not expected to run.
            return URLEncoder.encode(value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
