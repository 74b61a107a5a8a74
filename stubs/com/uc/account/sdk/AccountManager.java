/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk;

import android.text.TextUtils;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.account.sdk.data.AccountInfo;
import com.uc.account.sdk.service.callback.EventSender;
import com.uc.account.sdk.service.callback.LoginCallback;
import com.uc.account.sdk.service.callback.LogoutCallback;
import com.uc.account.sdk.service.callback.SmsCodeCallback;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import java.util.UUID;

/**
 * The same session as {@link AccountSdk}, answered through the callback classes of this API.
 */
public final class AccountManager {

    private AccountManager() {
    }

    public static boolean isLogin() {
        return AccountSdk.isLogin();
    }

    public static AccountInfo getAccountInfo() {
        return AccountSdk.getAccountInfo();
    }

    /**
     * Service ticket of the session; empty when logged out.
     */
    public static String getLoginTicket() {
        AccountInfo info = AccountSdk.getAccountInfo();
        return info == null ? "" : info.getServiceTicket();
    }

    public static void loginByThirdparty(ThirdpartyPlatform platform, LoginCallback callback) {
        callback.onAuthorizeStart(LoginType.THIRDPARTY, platform);
        if (platform == null) {
            callback.onAuthorizeFailed(LoginType.THIRDPARTY, null, -1, "platform is null", "");
            return;
        }
        String token = UUID.randomUUID().toString();
        String openId = platform.getThirdpartyName() + "_" + UUID.randomUUID().toString();
        String kps = AccountSdk.login(LoginType.THIRDPARTY, platform, token, openId, "");
        callback.onLoginSuccess(LoginType.THIRDPARTY, platform, token, openId, "", kps, false);
    }

    /**
     * Renames the logged-in account; fails when logged out.
     */
    public static void changeNickname(String nickname, String extra, LogoutCallback callback) {
        if (AccountSdk.updateNickname(nickname)) {
            callback.onLogoutSuccess();
        } else {
            callback.onLogoutFailed(-1, "not logged in", "");
        }
    }

    public static void smsSendStart(String phone, SmsCodeCallback callback) {
        sendCode(LoginType.SMS, ThirdpartyPlatform.SMS, phone, callback);
    }

    public static void smsSendStartRetry(ThirdpartyPlatform platform, String phone, String token, String openId,
            SmsCodeCallback callback) {
        sendCode(LoginType.THIRDPARTY, platform, phone, callback);
    }

    public static void loginBySms(String phone, String smsCode, EventSender callback) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            callback.onLoginFailed(LoginType.SMS, ThirdpartyPlatform.SMS, -1, "phone number or sms code is empty", "");
            return;
        }
        String kps = AccountSdk.login(LoginType.SMS, ThirdpartyPlatform.SMS, "", "", phone);
        callback.onLoginSuccess(LoginType.SMS, ThirdpartyPlatform.SMS, "", "", phone, kps, false);
    }

    public static void bindSmsToThirdparty(ThirdpartyPlatform platform, String phone, String smsCode, String token,
            String openId, EventSender callback) {
        if (platform == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            callback.onLoginFailed(LoginType.THIRDPARTY, platform, -1, "platform, phone number or sms code is empty", "");
            return;
        }
        String kps = AccountSdk.login(LoginType.THIRDPARTY, platform, token, openId, phone);
        callback.onLoginSuccess(LoginType.THIRDPARTY, platform, token, openId, phone, kps, false);
    }

    private static void sendCode(LoginType loginType, ThirdpartyPlatform platform, String phone, SmsCodeCallback callback) {
        if (TextUtils.isEmpty(phone)) {
            callback.onSmsCodeFailed(loginType, platform, -1, "phone number is empty", "");
            return;
        }
        callback.onSmsCodeSent(loginType, platform);
    }
}
