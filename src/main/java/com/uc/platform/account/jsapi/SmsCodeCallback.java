/*
 * Reports the outcome of an account.sendSmsCode request: result 0 when the code was sent, 1 when
 * sending failed and 2 when a permit is required. After the page reply, every outcome, success
 * included, is broadcast unchanged as UCEVT_Global_AccountSendSmsCode through WebContainerService
 * when that service exists. No state key is added, unlike in the login listeners.
 */
package com.uc.platform.account.jsapi;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.account.sdk.service.callback.SmsCodeListener;
import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.platform.framework.service.ServiceManager;
import com.uc.platform.webcontainer.WebContainerService;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import org.json.JSONException;
import org.json.JSONObject;

final class SmsCodeCallback extends SmsCodeListener {
    /**
     * Kept only so getFrameworkHelper can run before each broadcast.
     */
    private final AccountJsApi accountJsApi;
    private final JSApiCallback callback;

    SmsCodeCallback(AccountJsApi accountJsApi,final JSApiCallback callback){
        this.accountJsApi = accountJsApi;
        this.callback = callback;
    }

    @Override
    public void onSmsCodeSent(final LoginType loginType, final ThirdpartyPlatform thirdpartyPlatform) {
        JSONObject object = new JSONObject();
        try {
            object.put("loginType", LoginTypeCodes.toLoginTypeValue(loginType, thirdpartyPlatform));
            object.put("result", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));
        // Makes sure the handler's AppContextImpl exists before WebContainerService is looked up.
        accountJsApi.getFrameworkHelper();
        final WebContainerService webcontainerService = ServiceManager.Holder.INSTANCE.getService(WebContainerService.class);
        if(webcontainerService != null){
            // The event payload is the same object that was given to the page reply, with nothing
            // added.
            webcontainerService.sendEvent("UCEVT_Global_AccountSendSmsCode", object);
        }
    }

    @Override
    public void onSmsCodeSendFailed(final LoginType loginType, final ThirdpartyPlatform thirdpartyPlatform,final int status, final String message, final String tip) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", 1);
            object.put("status",status);
            object.put("message", message);
            object.put("tip",tip);
            object.put("loginType", LoginTypeCodes.toLoginTypeValue(loginType, thirdpartyPlatform));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callback.onResult(
                new JSApiResult(JSApiResult.JsResultStatus.OK, object));
        accountJsApi.getFrameworkHelper();
        final WebContainerService webcontainerService = ServiceManager.Holder.INSTANCE.getService(WebContainerService.class);
        if(webcontainerService != null){
            webcontainerService.sendEvent("UCEVT_Global_AccountSendSmsCode", object);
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
        accountJsApi.getFrameworkHelper();
        final WebContainerService webcontainerService = ServiceManager.Holder.INSTANCE.getService(WebContainerService.class);
        if(webcontainerService != null){
            webcontainerService.sendEvent("UCEVT_Global_AccountSendSmsCode", object);
        }
    }



}
