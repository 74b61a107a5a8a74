/*
 * Answers the JS bridge call "device.getNetworkStatus" by reading the current network type from
 * the application context and passing its status code to the callback as {"status": code}. Other
 * method names get no callback at all. invoke returns "" on every path, so results reach the page
 * only through the callback. Every page is granted permission, and the work may run off the main
 * thread.
 */
package com.uc.platform.sample.base.device;

import android.text.TextUtils;

import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.JsApiHandler;
import com.uc.platform.framework.base.app.AppGlobals;
import com.uc.platform.framework.util.network.NetworkHelper;
import com.uc.platform.framework.util.network.NetworkType;

import org.json.JSONObject;

public final class NetworkStatusJsApi implements JsApiHandler {

    @Override
    public final boolean hasPermission(final String method, final String args, final String pageUrl) {
        return true;
    }

    @Override
    public final boolean needsMainThread(String method) {
        return false;
    }

    @Override
    public final String invoke(final String method, final JSONObject args, String pageUrl, JSApiCallback callback) {
        // Exact, null-safe match. A null method simply falls through to the empty return.
        if (TextUtils.equals(method, "device.getNetworkStatus")) {
            JSONObject jsResult = new JSONObject();
            final NetworkType networkType = NetworkHelper.getNetworkType(AppGlobals.ApplicationHolder.INSTANCE.getContext());
            try {
                jsResult.put("status", networkType.getStatusCode());
            } catch (final Exception e) {
                //  提示模块解析错誤
                callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                return "";
            }
            callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, jsResult));
        }
        return "";
    }
}
