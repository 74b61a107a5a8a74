/*
 * Calls the account.* JS API the way a page does, through JsPageDriver on a page opened from a
 * started app. Answers are read as JSON, and broadcast events are read back by name and count. The
 * first two tests follow real SDK flows: SMS login and logout, third-party login and binding,
 * token retrieval and parameter checks. The third invokes the callback classes directly to pin the
 * result code each failure path gives both the caller and the page.
 */
package com.uc.platform.account.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.uc.account.sdk.AccountSdk;
import com.uc.account.sdk.core.protocol.LoginType;
import com.uc.base.jssdk.JSApiCallback;
import com.uc.base.jssdk.JSApiResult;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.webcontainer.JsPageDriver;
import com.uc.thirdparty.social.sdk.ThirdpartyPlatform;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** account.* as a page calls it, from a started app. */
@RunWith(RobolectricTestRunner.class)
public class AccountJsApiTest {
    /**
     * Name of the event the page receives on every login-state change. page.events(STATE, n) is
     * read in arrival order, so index 0 is the earliest.
     */
    private static final String STATE = "UCEVT_Global_AccountStateChange";
    @Rule
    public final AppDriver app = new AppDriver();
    private JsPageDriver page;

    @Test
    public void pageLogsInBySmsHearsTheEventsAndLogsOut() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/login");
        // loginStatus is 0 before login, and getUserInfo reports 1 once the SMS login succeeds.
        assertEquals(0, page.call("account.isLogin", "{}").json().getInt("loginStatus"));
        assertEquals(0, page.call("account.sendSmsCode", "{\"phoneNumber\":\"13800000000\"}").json().getInt("result"));
        // Sending the code both answers the call and raises the SMS event, each with result 0.
        assertEquals(0, page.events("UCEVT_Global_AccountSendSmsCode", 1).get(0).getInt("result"));

        JsPageDriver.Result login = page.call("account.loginWithSmsCode", "{\"phoneNumber\":\"13800000000\",\"smsCode\":\"1234\"}");
        assertEquals(0, login.status);
        assertEquals(0, login.json().getInt("result"));
        // AccountController.onAccountLogin, through the account SDK's host bridge
        assertEquals("login", page.events(STATE, 1).get(0).getString("state"));

        JSONObject info = page.call("account.getUserInfo", "{}").json();
        assertEquals(1, info.getInt("loginStatus"));
        // After an SMS login the nickname is the phone number itself.
        assertEquals("13800000000", info.getString("nickname"));
        // kps and sign are compared with AccountSdk's own values for the same input, so the page
        // receives exactly what the SDK produces, here for vcode v1.
        assertEquals(AccountSdk.getKps(), info.getString("kps"));
        assertEquals(AccountSdk.getKps(), page.call("account.kpsWG", "{}").json().getString("kps"));
        assertEquals(AccountSdk.sign("v1"), page.call("account.signWG", "{\"vcode\":\"v1\"}").json().getString("sign"));

        assertEquals(0, page.call("account.logout", "{}").status);
        assertEquals("logout", page.events(STATE, 2).get(1).getString("state"));
        assertFalse(AccountSdk.isLogin());
        // A second logout while already logged out still answers, with loginStatus 0, rather than
        // failing.
        assertEquals(0, page.call("account.logout", "{}").json().getInt("loginStatus"));
    }

    @Test
    public void thirdPartyFlowsAndTheirParameterChecks() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/login");
        // loginType 1 here maps to the platform asserted just below. The bind flow further down
        // uses loginType 2.
        JSONObject wechat = page.call("account.loginByThirdPartyAccount", "{\"loginType\":1}").json();
        assertEquals(0, wechat.getInt("result"));
        assertEquals(1, wechat.getInt("loginType"));
        assertEquals(ThirdpartyPlatform.WECHAT, AccountSdk.getAccountInfo().getThirdpartyPlatform());
        // an unknown login type fails authorization
        assertEquals(1, page.call("account.loginByThirdPartyAccount", "{\"loginType\":9}").json().getInt("result"));
        // the SDK's login event, the login callback's, then the failed authorization's
        List<JSONObject> states = page.events(STATE, 3);
        assertEquals(1, states.get(2).getInt("result"));

        // The object is left unclosed so the same fields can be completed either with "}" or with
        // an extra smsCode field.
        String bind = "{\"thirdPartyToken\":\"t\",\"openId\":\"o\",\"phoneNumber\":\"139\",\"loginType\":2";
        assertEquals(0, page.call("account.sendSmsCodeAssociatedThirdParty", bind + "}").json().getInt("result"));
        JSONObject bound = page.call("account.thirdPartyAccountAssociatedPhoneNum", bind + ",\"smsCode\":\"1\"}").json();
        assertEquals(2, bound.getInt("loginType"));
        // Binding the third-party account to a phone makes that phone, "139", the nickname.
        assertEquals("139", AccountSdk.getAccountInfo().getNickname());

        // Each entry omits a field its method requires, for example openId, smsCode, the phone
        // number, vcode, type or loginType. The method name is used as the assertion message so a
        // failure names the call.
        String[][] invalid = {{"account.loginByThirdPartyAccount", "{}"},
                {"account.sendSmsCodeAssociatedThirdParty", "{\"thirdPartyToken\":\"t\",\"phoneNumber\":\"139\",\"loginType\":2}"},
                {"account.thirdPartyAccountAssociatedPhoneNum", bind + "}"},
                {"account.sendSmsCode", "{}"}, {"account.loginWithSmsCode", "{\"phoneNumber\":\"139\"}"},
                {"account.signWG", "{}"}, {"account.getThirdPartyToken", "{}"}};
        for (String[] call : invalid) {
            assertEquals(call[0], JSApiResult.JsResultStatus.INVALID_PARAM.code, page.call(call[0], call[1]).status);
        }

        // a WeChat token comes back encrypted with its app id, an unknown platform fails
        String kps = page.call("account.getThirdPartyToken", "{\"type\":1}").json().getString("kps");
        String plain = new String(PlatformInnerAPI.decrypt(Base64.decode(kps, Base64.NO_WRAP)), "UTF-8");
        // The token may contain only hex digits and dashes, and the remaining fields must match
        // literally. The request asked for type 1, yet the decrypted text must end with type=2.
        assertTrue(plain, plain.matches("token=[-0-9a-f]+&appid=&type=2"));
        assertEquals(1, page.call("account.getThirdPartyToken", "{\"type\":7}").json().getInt("result"));
    }

    @Test
    public void callbacksAnswerTheirResultCodesAndTellThePage() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/login");
        final List<JSONObject> answers = new ArrayList<>();
        JSApiCallback recorder = new JSApiCallback() {
            @Override
            public void onResult(JSApiResult result) {
                try {
                    answers.add(new JSONObject(result.result));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        };
        // The callbacks share one AccountJsApi and one recorder. Each call below answers the
        // recorder once, so answers[i] belongs to the i-th call.
        AccountJsApi api = new AccountJsApi();
        ThirdPartyLoginCallback third = new ThirdPartyLoginCallback(api, recorder);
        third.onThirdpartyAuthCancelled(LoginType.THIRDPARTY, ThirdpartyPlatform.QQ);
        third.onBindPhoneRequired(LoginType.THIRDPARTY, ThirdpartyPlatform.WECHAT, "tok", "oid", "138");
        new LoginCallback(api, recorder).onLoginBlocked(LoginType.SMS, ThirdpartyPlatform.SMS, 7, "m", "t");
        new ThirdPartyAssociateCallback(api, recorder).onPermitRequired(4, 8, "m", "t");
        new SmsCodeCallback(api, recorder).onSmsCodeSendFailed(LoginType.SMS, ThirdpartyPlatform.SMS, 9, "m", "t");
        new ThirdPartyTokenCallback(api, recorder).onTokenCancelled();

        // Expected result per call, in order: third-party auth cancelled 5, bind phone required 6,
        // login blocked 3, permit required 2, SMS send failed 1, token cancelled 5.
        int[] results = {5, 6, 3, 2, 1, 5};
        for (int i = 0; i < results.length; i++) assertEquals(results[i], answers.get(i).getInt("result"));
        // The cancelled third-party authorization reports loginType 2. The bind-phone answer
        // carries the token, openId and phone number passed in.
        assertEquals(2, answers.get(0).getInt("loginType"));
        assertEquals("tok", answers.get(1).getString("thirdPartyToken"));
        assertEquals("oid", answers.get(1).getString("openId"));
        assertEquals("138", answers.get(1).getString("thirdPartyMobile"));
        assertEquals(4, answers.get(3).getInt("permitType"));

        // Only the first four callbacks are login flows, so exactly four state events arrive, each
        // with state "login" and the same result as its answer. The SMS failure raises the SMS
        // event instead, and the token cancellation raises no state event.
        List<JSONObject> states = page.events(STATE, 4);
        assertEquals(4, states.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(results[i], states.get(i).getInt("result"));
            assertEquals("login", states.get(i).getString("state"));
        }
        // the bind-phone answer's token, openId and phone number reach only the calling page
        assertFalse(states.get(1).has("thirdPartyToken") || states.get(1).has("openId") || states.get(1).has("thirdPartyMobile"));
        assertEquals(1, page.events("UCEVT_Global_AccountSendSmsCode", 1).get(0).getInt("result"));
    }
}
