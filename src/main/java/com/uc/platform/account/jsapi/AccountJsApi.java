/*
 * Handles account calls from web page scripts. invoke picks a branch by method name and reads its
 * arguments from the JSON data. Some branches answer at once from AccountSdk state; others start
 * an asynchronous SDK operation, and the listener class in this package (one instance per request)
 * reports the outcome later through the same JSApiCallback. hasPermission gates every call on the
 * page URL alone, and the string that invoke returns never carries a result. Each listener keeps
 * this handler so that it can call getFrameworkHelper, which lazily creates the single
 * AppContextImpl held in frameworkHelper.
 */
package com.uc.platform.account.jsapi;

import android.text.TextUtils;

import com.uc.account.sdk.AccountSdk;
import com.uc.account.sdk.data.AccountInfo;
import com.uc.account.sdk.util.AssertUtils;
import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.handler.JsApiHandler;
import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.framework.base.AppContextImpl;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * jsapi接口
 */
public final class AccountJsApi implements JsApiHandler {

    /**
     * Null until getFrameworkHelper first runs; after that the same instance is kept for the life
     * of this handler.
     */
    private AppContextImpl frameworkHelper;

    @Override
    public final boolean needsMainThread(String name) {
        // Returns false for every method name, so no account call is marked as needing the main
        // thread.
        return false;
    }

    @Override
    public final boolean hasPermission(String name, String args, String pageUrl) {
        // The decision rests on the page URL only; name and args are ignored, so a page that
        // passes isUrlInUcDomain may call every method handled in invoke.
        return UCParamExpander.isUrlInUcDomain(pageUrl);
    }

    @Override
    public final String invoke(String method, final JSONObject data, String ns, final JSApiCallback callback) {
        // Replies at once with loginStatus 1 when logged in and 0 otherwise, with no SDK request.
        if (TextUtils.equals(method, "account.isLogin")) {
            final JSONObject jsondata = new JSONObject();
            final boolean isLogin = AccountSdk.isLogin();
            try {
                jsondata.put("loginStatus", isLogin ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, jsondata));
        }
        //获取登录信息
        else if (TextUtils.equals(method, "account.getUserInfo")) {
            final JSONObject jsonData = new JSONObject();
            try{
                // A logged-out caller gets only loginStatus; the profile fields and kps are added
                // only when logged in and getAccountInfo returns non-null.
                final boolean isLogin = AccountSdk.isLogin();
                jsonData.put("loginStatus", isLogin?1:0);
                if(isLogin){
                    final AccountInfo accountInfo = AccountSdk.getAccountInfo();
                    if(accountInfo!=null){
                        // Nickname and avatar URL are URL-encoded with the one-argument
                        // URLEncoder.encode, so the page has to decode them: a nickname "a b"
                        // arrives as "a+b". An empty or null value becomes "".
                        jsonData.put("nickname", TextUtils.isEmpty(accountInfo.getNickname()) ? "" : URLEncoder.encode(accountInfo.getNickname()));
                        jsonData.put("avatar_url",TextUtils.isEmpty(accountInfo.getAvatarUri()) ? "" : URLEncoder.encode(accountInfo.getAvatarUri()));
                        jsonData.put("uId", accountInfo.getUid());
                        // The same LoginTypeCodes.toLoginTypeValue mapping of login type plus
                        // third-party platform is used by every listener class for its loginType
                        // field, so page code sees one set of values.
                        jsonData.put("loginType", LoginTypeCodes.toLoginTypeValue(accountInfo.getLoginType(), accountInfo.getThirdpartyPlatform()));
                        jsonData.put("updateTime",accountInfo.getLastUpdateServiceTicketTimestamp());
                        // kps comes from AccountSdk.getKps, not from accountInfo.
                        jsonData.put("kps", AccountSdk.getKps());
                    }
                }
            } catch (Exception e) {
            }

            // Any exception above is swallowed and the OK result is still sent, holding whatever
            // fields were put before it; if isLogin itself threw, the object is empty.
            callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonData));
        }
        // 三方
        else if (TextUtils.equals(method, "account.loginByThirdPartyAccount")) {
            // With no callback nothing happens and no SDK login starts, since there would be
            // nowhere to report the outcome.
            if(null != callback) {
                // Only the presence of loginType is checked. data.optInt returns 0 when the value
                // is not a number, so such a value still reaches toThirdpartyPlatform.
                if(!data.has("loginType")) {
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "loginType is INVALID"));
                } else {

                    // ThirdPartyLoginCallback later replies to this page and also broadcasts an
                    // account state change event for each outcome.
                    AccountSdk.loginByThirdParty(  LoginTypeCodes.toThirdpartyPlatform( data.optInt("loginType") )
                            ,new ThirdPartyLoginCallback(this, callback));
                }
            }
        }
        else if (TextUtils.equals(method, "account.sendSmsCodeAssociatedThirdParty")) {
            if(null != callback){
                final String thirdpartyToken = data.optString("thirdPartyToken");
                final String openId = data.optString("openId");
                final String phonenumber = data.optString("phoneNumber");
                // All three strings must be non-empty before loginType is examined. optString
                // yields "" for a missing key, so a missing argument is rejected here.
                if(!TextUtils.isEmpty(thirdpartyToken) && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(phonenumber)){
                    if(!data.has("loginType")) {
                        callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "loginType is INVALID"));
                    } else {

                        // The SDK argument order differs from the JSON keys: platform, phone
                        // number, third-party token, then openId. The reply comes through
                        // ThirdPartyAssociateSmsCallback.
                        AccountSdk.sendSmsCodeAssociatedThirdParty(LoginTypeCodes.toThirdpartyPlatform( data.optInt("loginType") )
                                , phonenumber, thirdpartyToken, openId, new ThirdPartyAssociateSmsCallback(this, callback));
                    }
                }else{
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "INVALID_PARAM, thirdpartyToken or openId or phoneNumber is Empty"));
                }
            }
        } else if (TextUtils.equals(method, "account.thirdPartyAccountAssociatedPhoneNum")) {
            if(null != callback){
                final String thirdpartyToken = data.optString("thirdPartyToken");
                final String openId = data.optString("openId");
                final String phonenumber = data.optString("phoneNumber");
                final String smsCode = data.optString("smsCode");
                // Takes the same three values as account.sendSmsCodeAssociatedThirdParty plus
                // smsCode, and all four must be non-empty.
                if(!TextUtils.isEmpty(thirdpartyToken) && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(phonenumber) && !TextUtils.isEmpty(smsCode)){

                    if(!data.has("loginType")) {
                        callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "loginType is INVALID"));
                    } else {

                        // The SDK order here is platform, phone number, smsCode, token, openId.
                        // The outcome arrives in ThirdPartyAssociateCallback, which reports it
                        // like a login.
                        AccountSdk.associateThirdPartyWithPhone(LoginTypeCodes.toThirdpartyPlatform( data.optInt("loginType") )
                                , phonenumber, smsCode, thirdpartyToken, openId, new ThirdPartyAssociateCallback(this, callback));
                    }
                }else{
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "INVALID_PARAM, thirdpartyToken or openId or phoneNumber or smsCode is Empty"));
                }
            }
        }
        // 通过手机账号登录
        else if (TextUtils.equals(method, "account.sendSmsCode")) {

            if(null != callback) {
                final String phoneNum = data.optString("phoneNumber");
                // A missing phoneNumber also lands here, because optString returns "" for an
                // absent key.
                if(TextUtils.isEmpty(phoneNum)){
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "INVALID_PARAM, phoneNumber is Empty"));
                }else{
                    // SmsCodeCallback replies to the page and broadcasts an SMS event whether
                    // sending succeeds, fails or needs a permit.
                    AccountSdk.sendSmsCode(phoneNum,
                            new SmsCodeCallback(this, callback));
                }
            }
        }
        else if (TextUtils.equals(method, "account.loginWithSmsCode")) {

            if(null != callback) {
                final String phoneNum = data.optString("phoneNumber");
                final String smsCode = data.optString("smsCode");
                // Either empty value rejects the call before any SDK request; otherwise
                // LoginCallback reports the outcome.
                if(TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(smsCode)){
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "INVALID_PARAM, phoneNumber or smsCode is Empty"));
                }else{
                    AccountSdk.loginWithSmsCode(phoneNum, smsCode, new LoginCallback(this, callback));
                }
            }
        }
        else if (TextUtils.equals(method, "account.kpsWG")) {

            if(null != callback){
                // A logged-out caller gets loginStatus 0 without kps; a logged-in caller gets
                // loginStatus 1 and the current kps.
                JSONObject jsonData = new JSONObject();
                try{
                    final boolean isLogin = AccountSdk.isLogin();
                    jsonData.put("loginStatus", isLogin?1:0);
                    if(isLogin){
                        final String kps = AccountSdk.getKps();
                        jsonData.put("kps",kps);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonData));
            }
        }
        else if (TextUtils.equals(method, "account.signWG")) {

            if(null != callback){
                final String vcode = data.optString("vcode");
                // vcode is checked before the login state is read, so an empty vcode returns
                // INVALID_PARAM even when logged out.
                if(TextUtils.isEmpty(vcode)){
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "INVALID_PARAM, vcode is Empty"));
                }else{
                    JSONObject jsonData = new JSONObject();
                    try{
                        final boolean isLogin = AccountSdk.isLogin();
                        jsonData.put("loginStatus", isLogin?1:0);
                        // sign is computed only when logged in. A logged-out caller gets OK with
                        // loginStatus 0 and no sign key.
                        if(isLogin){
                            final String signedStr = AccountSdk.sign(vcode);
                            jsonData.put("sign", signedStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonData));
                }
            }
        }
        else if (TextUtils.equals(method, "account.logout")) {//登出
            if(null != callback) {
                // The two replies differ in shape. A caller who is already logged out gets an
                // object with loginStatus 0; a real logout replies with an empty string as its
                // data.
                boolean isLogin = AccountSdk.isLogin();
                if (!isLogin) {
                    JSONObject jsonData = new JSONObject();
                    try {
                        jsonData.put("loginStatus", 0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, jsonData));
                } else {
                    // logout is called before the reply, so the OK result follows the logout
                    // request.
                    AccountSdk.logout();
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.OK, ""));
                }
            }
        }
        else if (TextUtils.equals(method, "account.getThirdPartyToken")) {//第三方授权
            if(null != callback){

                // This method reads its platform from type rather than loginType, but maps it with
                // the same toThirdpartyPlatform.
                if(!data.has("type")) {
                    callback.onResult(new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "type is INVALID"));
                } else {

                    final ThirdpartyPlatform thirdpartyPlatform = LoginTypeCodes.toThirdpartyPlatform( data.optInt("type") );

                    // ThirdPartyTokenCallback answers with a result code and, on success, a kps
                    // string; it sends no broadcast event.
                    ThirdPartyTokenCallback tokenCallback = new ThirdPartyTokenCallback(this, callback);
                    // The auth service is a static field of AccountSdk and is asserted non-null
                    // before use.
                    AssertUtils.notNull(AccountSdk.thirdpartyAuthService);
                    AccountSdk.thirdpartyAuthService.requestThirdpartyToken(thirdpartyPlatform, tokenCallback);
                }
            }
        }


        // Every result goes through callback, so this value is the same whichever branch ran. An
        // unknown method name gets no reply at all.
        return "";
    }

    /**
     * Creates the AppContextImpl on the first call and returns that same instance afterwards. The
     * listener classes call this before they look up WebContainerService.
     */
    final AppContextImpl getFrameworkHelper() {
        if (frameworkHelper == null) {
            frameworkHelper = new AppContextImpl();
        }
        return frameworkHelper;
    }
}
