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
    public final boolean hasPermission(final String url, final String method, final String params) {
        return true;
    }

    @Override
    public final boolean needsMainThread(String name) {
        return false;
    }

    @Override
    public final String invoke(final String objName, final JSONObject args, String apiName, JSApiCallback backFunctionName) {
        // Only "device.getNetworkStatus" is answered. Any other name gets no callback and the same
        // empty return.
        if (TextUtils.equals(objName, "device.getNetworkStatus")) {
            JSONObject jsResult = new JSONObject();
            final NetworkType networkType = NetworkHelper.getNetworkType(AppGlobals.ApplicationHolder.INSTANCE.getContext());
            try {
                jsResult.put("status", networkType.getStatusCode());
            } catch (final Exception e) {
                //  提示模块解析错誤
                backFunctionName.onResult(new JSApiResult(JSApiResult.JsResultStatus.UNKNOWN_ERROR, ""));
                return "";
            }
            backFunctionName.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, jsResult));
        }
        // The status reaches the page only through the callback, and the return value is always
        // empty.
        return "";
    }
}
