/* Stand-in for the UC account SDK (com.uc.account.sdk), which can't be had here: plain sign-in stand-in, no server; logins succeed locally. */
package com.uc.account.sdk;

import android.text.TextUtils;
import android.util.Base64;

import com.uc.account.sdk.bridge.host.AccountHostBridge;
import com.uc.account.sdk.core.listener.AccountListener;
import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.account.sdk.data.AccountInfo;
import com.uc.account.sdk.service.ThirdpartyAuthService;
import com.uc.account.sdk.service.callback.LoginListener;
import com.uc.account.sdk.service.callback.SmsCodeListener;
import com.uc.account.sdk.service.callback.ThirdpartyLoginListener;
import com.uc.account.sdk.service.observer.AccountObservers;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account session. SMS codes are "sent" at once and any non-empty code logs in; third-party
 * logins log in as the platform's user. Every login and logout is told to the account listeners
 * and to the host's router.
 */
public final class AccountSdk {

    public static final ThirdpartyAuthService thirdpartyAuthService = new ThirdpartyAuthService();

    private static AccountInfo accountInfo;
    private static String kps = "";
    private static byte[] signKey;

    private AccountSdk() {
    }

    public static synchronized boolean isLogin() {
        return accountInfo != null;
    }

    public static synchronized AccountInfo getAccountInfo() {
        return accountInfo;
    }

    /**
     * Session key; empty when logged out.
     */
    public static synchronized String getKps() {
        return kps;
    }

    public static String getKeyPart() {
        return getKps();
    }

    /**
     * Hex HMAC-SHA256 of text under the session's key; empty when logged out.
     */
    public static synchronized String sign(String text) {
        if (signKey == null || text == null) {
            return "";
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signKey, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(Charset.forName("UTF-8")))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void sendSmsCode(String phone, SmsCodeListener listener) {
        sendCode(LoginType.SMS, ThirdpartyPlatform.SMS, phone, listener);
    }

    public static void loginWithSmsCode(String phone, String smsCode, LoginListener listener) {
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            listener.onLoginFailed(LoginType.SMS, ThirdpartyPlatform.SMS, -1, "phone number or sms code is empty", "");
            return;
        }
        String sessionKps = login(LoginType.SMS, ThirdpartyPlatform.SMS, "", "", phone);
        listener.onLoginSuccess(LoginType.SMS, ThirdpartyPlatform.SMS, "", "", phone, sessionKps, false);
    }

    /**
     * A null platform fails authorization.
     */
    public static void loginByThirdParty(ThirdpartyPlatform platform, ThirdpartyLoginListener listener) {
        if (platform == null) {
            listener.onThirdpartyAuthFailed(LoginType.THIRDPARTY, null);
            return;
        }
        String token = UUID.randomUUID().toString();
        String openId = platform.getThirdpartyName() + "_" + UUID.randomUUID().toString();
        String sessionKps = login(LoginType.THIRDPARTY, platform, token, openId, "");
        listener.onLoginSuccess(LoginType.THIRDPARTY, platform, token, openId, "", sessionKps, false);
    }

    public static void sendSmsCodeAssociatedThirdParty(ThirdpartyPlatform platform, String phone, String token,
            String openId, SmsCodeListener listener) {
        sendCode(LoginType.THIRDPARTY, platform, phone, listener);
    }

    public static void associateThirdPartyWithPhone(ThirdpartyPlatform platform, String phone, String smsCode,
            String token, String openId, LoginListener listener) {
        if (platform == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(smsCode)) {
            listener.onLoginFailed(LoginType.THIRDPARTY, platform, -1, "platform, phone number or sms code is empty", "");
            return;
        }
        String sessionKps = login(LoginType.THIRDPARTY, platform, token, openId, phone);
        listener.onLoginSuccess(LoginType.THIRDPARTY, platform, token, openId, phone, sessionKps, false);
    }

    /**
     * Ends the session if there is one.
     */
    public static void logout() {
        synchronized (AccountSdk.class) {
            if (accountInfo == null) {
                return;
            }
            accountInfo = null;
            kps = "";
            signKey = null;
        }
        for (AccountListener listener : AccountObservers.getListeners()) {
            listener.onLogout(false);
        }
        AccountHostBridge.notifyLogout(false);
    }

    /**
     * Gives the account a new nickname; false when logged out.
     */
    static boolean updateNickname(String nickname) {
        synchronized (AccountSdk.class) {
            if (accountInfo == null) {
                return false;
            }
            AccountInfo old = accountInfo;
            accountInfo = new AccountInfo(old.getUid(), nickname, old.getAvatarUri(), old.getLoginType(),
                    old.getThirdpartyPlatform(), old.getServiceTicket(), old.getLastUpdateServiceTicketTimestamp());
        }
        for (AccountListener listener : AccountObservers.getListeners()) {
            listener.onAccountUpdate(true);
        }
        return true;
    }

    private static void sendCode(LoginType loginType, ThirdpartyPlatform platform, String phone, SmsCodeListener listener) {
        if (TextUtils.isEmpty(phone)) {
            listener.onSmsCodeSendFailed(loginType, platform, -1, "phone number is empty", "");
            return;
        }
        listener.onSmsCodeSent(loginType, platform);
    }

    /**
     * Starts a new session for the user named by openId, or else by phone, and returns its kps.
     */
    static String login(LoginType loginType, ThirdpartyPlatform platform, String token, String openId, String phone) {
        String key = TextUtils.isEmpty(openId) ? phone : openId;
        SecureRandom random = new SecureRandom();
        byte[] secret = new byte[16];
        random.nextBytes(secret);
        String sessionKps = Base64.encodeToString(secret, Base64.NO_WRAP);
        byte[] newSignKey = new byte[32];
        random.nextBytes(newSignKey);
        String uid = UUID.nameUUIDFromBytes((loginType.getLoginType() + ":" + key).getBytes(Charset.forName("UTF-8")))
                .toString().replace("-", "");
        synchronized (AccountSdk.class) {
            accountInfo = new AccountInfo(uid, TextUtils.isEmpty(phone) ? platform.getThirdpartyName() + " user" : phone, "",
                    loginType, platform, UUID.randomUUID().toString(), System.currentTimeMillis());
            kps = sessionKps;
            signKey = newSignKey;
        }
        for (AccountListener listener : AccountObservers.getListeners()) {
            listener.onLogin(loginType, platform, token, openId, phone, sessionKps, false);
        }
        AccountHostBridge.notifyLogin();
        return sessionKps;
    }
}
