/*
 * Starts the app, opens the SMS login screen by its route and, before each test, looks up its two
 * inputs and two buttons in the fragment's view. The tests then type and click to check which
 * controls are enabled at each step and whether the account is really logged in.
 */
package com.uc.platform.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.uc.account.sdk.AccountSdk;
import com.uc.platform.account.AccountActivity;
import com.uc.platform.account.R;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** /account/login, the account module's SMS login, opened by its route from a started app. */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private LoginFragment page;
    private EditText phone;
    private EditText code;
    private Button getCode;
    private Button login;

    @Before
    public void openLoginPage() throws Exception {
        page = app.start().open("/account/login", null, LoginFragment.class);
        assertTrue(page.getActivity() instanceof AccountActivity);
        View root = page.getView();
        phone = root.findViewById(R.id.phone_input);
        code = root.findViewById(R.id.code_input);
        // submit_button is used as the get-code button and send_sms_button as the login button,
        // which is how the tests below click them.
        getCode = root.findViewById(R.id.submit_button);
        login = root.findViewById(R.id.send_sms_button);
    }

    @Test
    public void requestsACodeThenLogsInWithPhoneAndCode() {
        // Until a code is requested, the code field and login button are disabled. A successful
        // request enables both and locks the phone field.
        assertFalse(code.isEnabled());
        assertFalse(login.isEnabled());
        phone.setText("13900000000");
        app.click(getCode);
        assertTrue(code.isEnabled());
        assertTrue(login.isEnabled());
        assertFalse(phone.isEnabled());

        code.setText("1234");
        app.click(login);
        assertEquals("13900000000", AccountSdk.getAccountInfo().getNickname());
        // A successful login sets the nickname to the phone number and finishes the hosting
        // activity.
        assertTrue(page.getActivity().isFinishing());
    }

    @Test
    public void emptyPhoneGetsNoCodeAndEmptyCodeDoesNotLogIn() {
        // With no phone number the click changes nothing: the code field stays disabled and the
        // get-code button stays usable for another try.
        app.click(getCode);
        assertFalse(code.isEnabled());
        assertTrue(getCode.isEnabled());

        phone.setText("13900000000");
        app.click(getCode);
        // Login is clicked with the code field left empty, so no login happens and the fragment is
        // still shown.
        app.click(login);
        assertFalse(AccountSdk.isLogin());
        assertNotNull(app.shown(LoginFragment.class));
    }
}
