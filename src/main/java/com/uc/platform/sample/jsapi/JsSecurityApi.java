/*
 * Serves two JavaScript calls, security.encrypt and security.sign, to pages whose URL passes the
 * UC domain check. invoke reads string parameters through getStringParam and rejects empty ones
 * with INVALID_PARAM. It then runs the platform encrypt or sign routine and reports through the
 * resolver, and any exception becomes UNKNOWN_ERROR with its message in error_msg. invoke itself
 * always returns an empty string, so results arrive only through the callback. Unknown method
 * names return without calling the resolver.
 */
package com.uc.platform.sample.jsapi;

import android.text.TextUtils;
import android.util.Base64;

import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.handler.JsApiHandler;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.base.ucparam.UCParamExpander;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js API for Security.
 */
public final class JsSecurityApi implements JsApiHandler {

    @Override
    final public String invoke(String methodName, JSONObject param, String cb, final JSApiCallback resolver) {
        if (TextUtils.equals(methodName, "security.encrypt")) {
            try {
                String input = getStringParam(param, "text");
                if (TextUtils.isEmpty(input)) {
                    resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, createErrorJson("parameter text should be non-empty string")));
                    // Returning right after the callback means one request never calls the
                    // resolver twice.
                    return "";
                }
                // Text is encoded as UTF-8 before encryption, and NO_WRAP keeps the Base64 output
                // free of line breaks.
                String output = Base64.encodeToString(PlatformInnerAPI.encrypt(input.getBytes(Charset.forName("UTF-8"))), Base64.NO_WRAP);
                JSONObject result = new JSONObject();
                result.put("output_text", output);
                resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
            } catch (SecurityException e) {
                resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, createErrorJson(e.getMessage())));
            } catch (Exception e) {
                resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, createErrorJson(e.getMessage())));
            }
        } else if (TextUtils.equals(methodName, "security.sign")) {
            try {
                String input = getStringParam(param, "text");
                String salt = getStringParam(param, "salt");
                if (TextUtils.isEmpty(input)) {
                    resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, createErrorJson("parameter text should be non-empty string")));
                    return "";
                }
                if (TextUtils.isEmpty(salt)) {
                    resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, createErrorJson("parameter salt should be non-empty string")));
                    return "";
                }
                // The salt is appended to the text, so text ab with salt cd signs the single
                // string abcd.
                String output = PlatformInnerAPI.sign(input + salt);
                JSONObject result = new JSONObject();
                result.put("output_text", output);
                resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, result));
            } catch (SecurityException e) {
                resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, createErrorJson(e.getMessage())));
            } catch (Exception e) {
                resolver.onResult(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, createErrorJson(e.getMessage())));
            }
        }
        return "";
    }

    /**
     * Returns null when param is null, the key is missing or JSON null, or the value is not a
     * string. A number such as 5 therefore counts as empty and leads to INVALID_PARAM.
     */
    private static String getStringParam(JSONObject param, String key)
            throws JSONException {
        if (param == null) {
            return null;
        }
        if (param.isNull(key)) {
            return null;
        }
        Object obj = param.get(key);
        if (obj instanceof String) {
            return (String) obj;
        }
        return null;
    }

    /**
     * Never throws: a failed put leaves the object empty. Under org.json rules a null reason
     * removes the key instead of storing it.
     */
    private static JSONObject createErrorJson(String reason) {
        JSONObject data = new JSONObject();
        try {
            data.put("error_msg", reason);
        } catch (Exception ignored) {

        }
        return data;
    }

    @Override
    final public boolean needsMainThread(String apiName) {
        // False means these calls need not be run on the main thread.
        return false;
    }

    @Override
    final public boolean hasPermission(String apiName, String args, String currentUrl) {
        // Permission depends only on the page URL; apiName and args are not consulted.
        return UCParamExpander.isUrlInUcDomain(currentUrl);
    }
}
