/*
 * Wraps PlatformInnerAPI's security calls so failures come back as null, and chains UTF-8
 * encoding, encryption, Base64 and URL encoding into one string that can go in a query.
 */
package com.uc.platform.base.util;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.wireless.security.open.SecException;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.framework.util.SecurityGuardHelper;

import java.nio.charset.StandardCharsets;

/**
 * {@link PlatformInnerAPI}'s encryption and signing for callers that take null for a failure.
 */
public final class EncryptHelper {
    /** Encrypted bytes, or null when encryption fails. */
    public static byte[] encrypt(byte[] content) {
        try {
            return PlatformInnerAPI.encrypt(content);
        } catch (SecException e) {
            // Only SecException is caught; any other exception still reaches the caller.
            return null;
        }
    }

    /** Decrypted bytes, or null when decryption fails. */
    public static byte[] decrypt(byte[] content) {
        try {
            return PlatformInnerAPI.decrypt(content);
        } catch (SecException e) {
            return null;
        }
    }

    public static String securitySign(String params) {
        // Passes the call straight through, since PlatformInnerAPI.sign already reports failure as
        // null.
        return PlatformInnerAPI.sign(params);
    }

    /** URL-encoded Base64 (no wrap) of the encrypted UTF-8 text; "" for empty text or a failure. */
    public static String encryptAndUrlEncode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // UTF-8 is used, so the text round-trips only when the decrypted bytes are also decoded as
        // UTF-8.
        byte[] encrypted = encrypt(text.getBytes(StandardCharsets.UTF_8));
        if (encrypted == null) {
            return "";
        }
        // NO_WRAP keeps the Base64 on one line, so no line breaks are URL-encoded into the result.
        return SecurityGuardHelper.urlEncode(Base64.encodeToString(encrypted, Base64.NO_WRAP));
    }
}
