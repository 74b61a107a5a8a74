/* Stand-in for the UC third-party social SDK (com.uc.thirdparty.social), which can't be had here: platform names, configs and the WeChat/QQ helpers. */
package com.uc.thirdparty.social.sdk.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uc.thirdparty.social.sdk.ThirdpartySDKConfig;

/**
 * Holds the WeChat open SDK API registered with the app's WeChat app id.
 */
public final class WechatSdkHelper {

    private static IWXAPI wxApi;

    private WechatSdkHelper() {
    }

    public static synchronized void init(Context context, ThirdpartySDKConfig config) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), config.appId, true);
        wxApi.registerApp(config.appId);
    }

    /**
     * Null before {@link #init}.
     */
    public static synchronized IWXAPI getWXApi() {
        return wxApi;
    }

    public static boolean isWechatInstalled() {
        IWXAPI api = getWXApi();
        return api != null && api.isWXAppInstalled();
    }
}
