/*
 * The "security.encrypt" and "security.sign" JS APIs are called by a page opened in a started app.
 * The encrypt output is Base64 that PlatformInnerAPI.decrypt must turn back into the UTF-8 input.
 * The sign output must equal PlatformInnerAPI.sign of text followed by salt. Empty or non-string
 * parameters must be refused with INVALID_PARAM and a message that names the field.
 */
package com.uc.platform.sample.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import com.uc.base.jssdk.JSApiResult;
import com.uc.platform.base.PlatformInnerAPI;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.webcontainer.JsPageDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** security.encrypt and security.sign as a page calls them, from a started app. */
@RunWith(RobolectricTestRunner.class)
public class JsSecurityApiTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private JsPageDriver page;

    @Test
    public void pageEncryptsAndSigns() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/secure");
        // "héllo" has a non-ASCII character, so the round trip also checks that the text is
        // encoded as UTF-8.
        JsPageDriver.Result encrypted = page.call("security.encrypt", "{\"text\":\"héllo\"}");
        assertEquals(0, encrypted.status);
        // The output is decoded with NO_WRAP, so a Base64 string containing line breaks would not
        // decode to the same bytes.
        byte[] cipher = Base64.decode(encrypted.json().getString("output_text"), Base64.NO_WRAP);
        assertEquals("héllo", new String(PlatformInnerAPI.decrypt(cipher), "UTF-8"));

        String signed = page.call("security.sign", "{\"text\":\"a\",\"salt\":\"b\"}").json().getString("output_text");
        // Text and salt are joined before signing: "a" and "b" give sign("ab"), and signing "a"
        // alone must give something different.
        assertEquals(PlatformInnerAPI.sign("ab"), signed);
        assertNotEquals(PlatformInnerAPI.sign("a"), signed);
    }

    @Test
    public void emptyOrNonTextParametersAreInvalid() throws Exception {
        page = JsPageDriver.open(app.start(), "https://m.example/secure");
        // Each entry holds the API name, its JSON arguments and the field the error must name:
        // empty text, numeric text, missing text, and empty salt.
        String[][] calls = {{"security.encrypt", "{\"text\":\"\"}", "text"}, {"security.encrypt", "{\"text\":12}", "text"},
                {"security.sign", "{\"salt\":\"b\"}", "text"}, {"security.sign", "{\"text\":\"a\",\"salt\":\"\"}", "salt"}};
        for (String[] call : calls) {
            JsPageDriver.Result result = page.call(call[0], call[1]);
            // Passing the arguments as the assertion message makes a failing case report which
            // call broke.
            assertEquals(call[1], JSApiResult.JsResultStatus.INVALID_PARAM.code, result.status);
            assertEquals("parameter " + call[2] + " should be non-empty string", result.json().getString("error_msg"));
        }
    }
}
