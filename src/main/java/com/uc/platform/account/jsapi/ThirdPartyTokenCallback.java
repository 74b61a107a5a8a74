/*
 * Answers account.getThirdPartyToken. Failure gives result 1, cancellation result 5, and a
 * received token result 0 with a kps string. For the WECHAT and ALIPAY platforms, the auth code
 * (plus the app id for WECHAT) is packed into a query-style string, encrypted with
 * PlatformInnerAPI.encrypt and Base64-encoded. Any other platform, or an encryption that throws or
 * returns null, leaves kps empty. Nothing is broadcast.
 */
package com.uc.platform.account.jsapi;

import android.text.TextUtils;
import android.util.Base64;

import com.uc.account.sdk.service.callback.ThirdpartyTokenListener;
import com.uc.account.sdk.service.callback.data.ThirdpartyAuthToken;
import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import org.json.JSONException;
import org.json.JSONObject;

final class ThirdPartyTokenCallback extends ThirdpartyTokenListener {
    private final AccountJsApi accountJsApi;
    private final JSApiCallback callback;

    ThirdPartyTokenCallback(AccountJsApi accountJsApi,final JSApiCallback callback) {
        this.accountJsApi = accountJsApi;
        this.callback = callback;
    }



    @Override
    public void onTokenFailed() {
        JSONObject object = new JSONObject();
        try {
            object.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));
    }

    @Override
    public void onTokenCancelled() {
        JSONObject object = new JSONObject();
        try {
            object.put("result", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));
    }

    @Override
    public void onTokenReceived(final ThirdpartyPlatform thirdpartyPlatform, final ThirdpartyAuthToken token) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", 0);
            String kps ="";
            // Platforms are matched by getThirdpartyName rather than by reference, so any
            // ThirdpartyPlatform whose name equals WECHAT's takes this branch.
            if(TextUtils.equals(thirdpartyPlatform.getThirdpartyName(), ThirdpartyPlatform.WECHAT.getThirdpartyName())){
                // With auth code t1 and app id a1, the plain text is token=t1&appid=a1&type=2.
                final String str = String.format("token=%s&appid=%s&type=%d", token.mAuthCode, token.mAppId, 2);

                try {
                    final byte[] encyDat = PlatformInnerAPI.encrypt(str.getBytes());
                    if(encyDat != null){
                        // NO_WRAP keeps the Base64 text free of line breaks, so it is a single
                        // JSON string value.
                        kps = Base64.encodeToString(encyDat, Base64.NO_WRAP);
                    }
                } catch (Exception e) {
                }
            }else if(TextUtils.equals(thirdpartyPlatform.getThirdpartyName(), ThirdpartyPlatform.ALIPAY.getThirdpartyName())){
                // Same as above but without appid: auth code t1 gives token=t1&type=2.
                final String str = String.format("token=%s&type=%d", token.mAuthCode, 2);
                try {
                    final byte[] encyDat = PlatformInnerAPI.encrypt(str.getBytes());
                    if(encyDat != null){
                        kps = Base64.encodeToString(encyDat, Base64.NO_WRAP);
                    }
                } catch (Exception e) {
                }
            }
            // kps is always put, as "" when no branch produced a value.
            try {
                object.put("kps", kps);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // result 0 is sent even when kps is empty, so the page has to check kps itself.
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));
    }
}
