/*
 * Reports the outcome of an account.loginWithSmsCode request to the page that started it. Each
 * handler builds one JSONObject with a numeric result (0 success, 1 failed, 2 permit required, 3
 * blocked) and passes it to the stored JSApiCallback. For every outcome except success, it then
 * adds state "login" to that same object and broadcasts it as UCEVT_Global_AccountStateChange
 * through WebContainerService, if that service is found. AccountJsApi creates a new instance for
 * each request.
 */
package com.uc.platform.account.jsapi;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.account.sdk.service.callback.LoginListener;
import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.webcontainer.WebContainerService;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginCallback extends LoginListener {

    /**
     * Kept only so getFrameworkHelper can be called before each broadcast.
     */
    private final AccountJsApi accountJsApi;
    /**
     * The requesting page's reply channel; AccountJsApi creates this listener only after checking
     * that it is non-null.
     */
    private final JSApiCallback callback;

    LoginCallback(AccountJsApi accountJsApi,final JSApiCallback callback){
        this.accountJsApi = accountJsApi;
        this.callback = callback;
    }

    @Override
    public void onLoginBlocked(final LoginType loginType, final ThirdpartyPlatform thirdpartyPlatform,final int status, final String message, final String tip) {
        JSONObject object = new JSONObject();
        try {
            object.put("status",status);
            object.put("message", message);
            object.put("tip",tip);
            object.put("loginType", LoginTypeCodes.toLoginTypeValue(loginType, thirdpartyPlatform));
            object.put("result", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));

        // state is put on the same object after the page reply has been handed over, so the
        // broadcast payload is the reply fields plus state.
        try {
            object.put("state", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Creates the handler's AppContextImpl if that has not happened yet, before the service
        // lookup.
        accountJsApi.getFrameworkHelper();
        final WebContainerService webcontainerService = ServiceManager.Holder.INSTANCE.getService(WebContainerService.class);
        // If no WebContainerService is registered, the page still has its reply but no event is
        // broadcast.
        if(webcontainerService != null){
            webcontainerService.sendEvent("UCEVT_Global_AccountStateChange", object);
        }
    }

    @Override
    public void onLoginSuccess(final LoginType loginType, final ThirdpartyPlatform thirdpartyPlatform, final String token, final String openId, final String phoneNum, final String kps, final boolean isNew) {
        JSONObject object = new JSONObject();
        try {
            object.put("loginType", LoginTypeCodes.toLoginTypeValue(loginType, thirdpartyPlatform));
            object.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));

    }

    @Override
    public void onLoginFailed(final LoginType loginType, final ThirdpartyPlatform thirdpartyPlatform,final int status, final String message, final String tip) {
        //登录失败通知
        JSONObject object = new JSONObject();
        try {
            object.put("status",status);
            object.put("message", message);
            object.put("tip",tip);
            object.put("loginType", LoginTypeCodes.toLoginTypeValue(loginType, thirdpartyPlatform));
            object.put("result", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));

        try {
            object.put("state", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        accountJsApi.getFrameworkHelper();
        final WebContainerService webcontainerService = ServiceManager.Holder.INSTANCE.getService(WebContainerService.class);
        if(webcontainerService != null){
            webcontainerService.sendEvent("UCEVT_Global_AccountStateChange", object);
        }
    }

    @Override
    public void onPermitRequired(final int permitType, final int status, final String message, final String tip) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", 2);
            object.put("status",status);
            object.put("message", message);
            object.put("tip",tip);
            object.put("permitType", permitType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));

        try {
            object.put("state", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        accountJsApi.getFrameworkHelper();
        final WebContainerService webcontainerService = ServiceManager.Holder.INSTANCE.getService(WebContainerService.class);
        if(webcontainerService != null){
            webcontainerService.sendEvent("UCEVT_Global_AccountStateChange", object);
        }
    }


}
