/*
 * Holds the account SDK callbacks of the login flow as two public final listeners that are created
 * with the presenter, so the same instances serve every request. Only success changes the view: a
 * sent code sets smsSuccess and a login closes the page. Failures, blocks and permit requests are
 * only logged. onCreate and onMessage do nothing here.
 */
package com.uc.platform.account.login;

import android.os.Bundle;

import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.account.sdk.service.callback.LoginListener;
import com.uc.account.sdk.service.callback.SmsCodeListener;
import com.uc.platform.account.AccountController;
import com.uc.platform.base.log.PlatformLog;
import com.uc.platform.framework.mvp.BasePresenter;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

/**
 * Answers the login page's SMS code and login requests: a sent code enables the code input, a
 * login closes the page, failures are logged.
 */
public class LoginPresenter extends BasePresenter<LoginPresenter.LoginView, AccountController> {

    private static final String TAG = "LoginPresenter";

    public interface LoginView {
        String getPhoneNumber();

        String getSmsCode();

        void setSmsSuccess(boolean success);

        void closePage();
    }

    /**
     * Listener for SMS code requests; the view is fetched through getView() when the SDK answers,
     * not when the request is made.
     */
    public final SmsCodeListener mOnGetSmsCodeSentCallBack = new SmsCodeListener() {
        @Override
        public void onSmsCodeSent(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform) {
            // The code input is enabled only by this call.
            getView().setSmsSuccess(true);
        }

        @Override
        public void onSmsCodeSendFailed(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, int status, String message, String tip) {
            // Only status and message go to the log; the tip text is not shown.
            PlatformLog.d(TAG, "onSmsCodeSendFailed, status{%d}, message{%s}", status, message);
        }

        @Override
        public void onPermitRequired(int permitType, int status, String message, String tip) {
            // A permit request changes nothing on the page; it is only logged with its type.
            PlatformLog.d(TAG, "onPermitRequired, permitType{%d}, message{%s}", permitType, message);
        }
    };

    /**
     * Listener for the phone number and code login.
     */
    public final LoginListener mOnLoginByPhoneNumCallBack = new LoginListener() {
        @Override
        public void onLoginBlocked(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, int status, String message, String tip) {
            // A blocked login leaves the page open, like a failed one.
            PlatformLog.d(TAG, "onLoginBlocked, status{%d}, message{%s}", status, message);
        }

        @Override
        public void onLoginSuccess(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, String token, String openId, String phoneNum, String kps, boolean isNew) {
            // Token, openId, phoneNum, kps and isNew are not used here; success only closes the
            // page.
            getView().closePage();
        }

        @Override
        public void onLoginFailed(LoginType loginType, ThirdpartyPlatform thirdpartyPlatform, int status, String message, String tip) {
            // The page stays open, so the user can retry.
            PlatformLog.d(TAG, "onLoginFailed, status{%d}, message{%s}", status, message);
        }

        @Override
        public void onPermitRequired(int permitType, int status, String message, String tip) {
            PlatformLog.d(TAG, "onPermitRequired, permitType{%d}, message{%s}", permitType, message);
        }
    };

    @Override
    public final void onCreate() {
    }

    @Override
    public final void onMessage(String action, Bundle msgBody) {
    }
}
