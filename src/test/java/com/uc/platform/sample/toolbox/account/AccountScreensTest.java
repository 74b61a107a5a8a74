/*
 * The account test page and the SMS login page are driven through their routes in an app started
 * before each test. The account page shows the session state; its buttons log in through the
 * account SDK, change the nickname and open the Flutter settings page. The SMS page enables login
 * only after a code has been sent for a mobile number, and clears the code when login fails. It
 * also binds a WeChat account that needs binding to the entered phone number.
 */
package com.uc.platform.sample.toolbox.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.uc.account.sdk.AccountSdk;
import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.account.sdk.data.AccountInfo;
import com.uc.platform.sample.binding.AccountTestDataBinding;
import com.uc.platform.sample.binding.LoginSmsBinding;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** /toolbox/account and /toolbox/loginWithSmsCode opened by their routes from a started app. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Before
    public void start() throws Exception {
        app.start();
    }

    /**
     * Each call goes through the route again, so a second call builds a new page that reflects the
     * current session.
     */
    private AccountTestFragment openAccountPage() {
        return app.open("/toolbox/account", null, AccountTestFragment.class);
    }

    /**
     * Returns the SMS fragment that is shown now, or null once its activity has gone, as the last
     * test relies on.
     */
    private LoginWithSmsCodeFragment smsPage() {
        return app.shown(LoginWithSmsCodeFragment.class);
    }

    @Test
    public void accountPageShowsTheSessionAndItsButtonsGoThroughTheAccountSdk() {
        AccountTestDataBinding page = openAccountPage().binding;
        // With no session, the state reads "NO" and the Flutter settings button is disabled.
        assertEquals("NO", page.stateText.getText().toString());
        assertFalse(page.btnFlutterSettings.isEnabled());

        app.click(page.btnLoginSms);
        // The SMS button opens the SMS page with "sms" both as logintype and as
        // thirdpartyplatform.
        Bundle args = smsPage().getArguments();
        assertEquals("sms", args.getString("logintype"));
        assertEquals("sms", args.getString("thirdpartyplatform"));

        // The QQ and WeChat buttons each log in through the SDK; the second login replaces the
        // first session's platform.
        app.click(page.btnLoginQq);
        assertSame(ThirdpartyPlatform.QQ, AccountSdk.getAccountInfo().getThirdpartyPlatform());
        app.click(page.btnLoginWechat);
        assertSame(ThirdpartyPlatform.WECHAT, AccountSdk.getAccountInfo().getThirdpartyPlatform());
        page.nicknameInput.setText("Bob");
        app.click(page.btnChangeNickname);
        AccountInfo info = AccountSdk.getAccountInfo();
        assertEquals("Bob", info.getNickname());

        // The account page is reopened so its fields are filled from the session logged in above;
        // the SMS button is now disabled and the settings button opens "/flutter/setting/home".
        AccountTestDataBinding again = openAccountPage().binding;
        assertEquals("YES", again.stateText.getText().toString());
        assertEquals(info.getUid(), again.uidText.getText().toString());
        assertEquals("Bob", again.nicknameText.getText().toString());
        assertEquals(info.getServiceTicket(), again.serviceTicketText.getText().toString());
        assertFalse(again.btnLoginSms.isEnabled());
        app.click(again.btnFlutterSettings);
        assertEquals("/flutter/setting/home", ((BoostFlutterActivity) app.last()).qv());
    }

    @Test
    public void smsPageEnablesLoginOnceACodeIsSentThenLogsInAndGoesBack() {
        // This opens the SMS page directly by its route, without going through the account page.
        LoginWithSmsCodeFragment page = app.open("/toolbox/loginWithSmsCode", null, LoginWithSmsCodeFragment.class);
        LoginSmsBinding b = page.binding;
        assertFalse(b.btnLogin.isEnabled());
        // Sending a code with an empty mobile number does not enable login.
        app.click(b.btnSendSms);
        assertFalse(b.btnLogin.isEnabled());

        // After a code is sent for a number, login is enabled; the login sets LoginType.SMS, uses
        // the number as nickname and finishes the activity.
        b.mobileInput.setText("13800000000");
        app.click(b.btnSendSms);
        assertTrue(b.btnLogin.isEnabled());
        b.smsCodeInput.setText("1234");
        app.click(b.btnLogin);
        assertSame(LoginType.SMS, AccountSdk.getAccountInfo().getLoginType());
        assertEquals("13800000000", AccountSdk.getAccountInfo().getNickname());
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void failedSmsLoginClearsTheCodeAndStays() {
        LoginSmsBinding b = app.open("/toolbox/loginWithSmsCode", null, LoginWithSmsCodeFragment.class).binding;
        b.mobileInput.setText("13800000000");
        app.click(b.btnSendSms);
        // The number is cleared after the code is sent, so the login request fails.
        b.mobileInput.setText("");
        b.smsCodeInput.setText("1234");
        app.click(b.btnLogin);
        assertFalse(AccountSdk.isLogin());
        // A failed login clears the code field but leaves login enabled and the page open, so the
        // user can try again.
        assertEquals("", b.smsCodeInput.getText().toString());
        assertTrue(b.btnLogin.isEnabled());
        assertFalse(smsPage().getActivity().isFinishing());
    }

    @Test
    public void wechatAccountThatNeedsBindingIsBoundToThePhoneOnTheSmsPage() {
        AccountTestFragment account = openAccountPage();
        // onBindRequired is called with the platform's token, the open id and an empty string; it
        // must open the SMS page with the open id and token.
        account.new SmsLoginRedirectCallback().onBindRequired(LoginType.THIRDPARTY, ThirdpartyPlatform.WECHAT,
                "token1", "wx_open_1", "");
        // startRequested launches the activity that the callback asked for; without it, smsPage()
        // would not find the page.
        app.startRequested();
        LoginWithSmsCodeFragment page = smsPage();
        assertEquals("wx_open_1", page.getOpenId());
        assertEquals("token1", page.getThirdPartyToken());

        LoginSmsBinding b = page.binding;
        b.mobileInput.setText("13800000001");
        app.click(b.btnSendSms);
        b.smsCodeInput.setText("4321");
        // The login binds the WeChat account: the session keeps THIRDPARTY and WECHAT, and the
        // nickname is the bound phone number.
        app.click(b.btnLogin);
        AccountInfo info = AccountSdk.getAccountInfo();
        assertSame(LoginType.THIRDPARTY, info.getLoginType());
        assertSame(ThirdpartyPlatform.WECHAT, info.getThirdpartyPlatform());
        assertEquals("13800000001", info.getNickname());
        assertTrue(page.getActivity().isFinishing());
        // Once the activity is gone, smsPage() returns null.
        assertNull(smsPage());
    }
}
