/*
 * A web page calls the "ut.toUT2" JS API, and the tests read the hits that reach the default UT
 * tracker. A page view (funcId 2001) is sent only when the next page view arrives, carrying the
 * earlier call's fields. Any other funcId with a logkey is sent at once as a custom hit. Calls
 * that lack a funcId or a logkey are answered with result "1" and send no hit.
 */
package com.uc.platform.sample.base.ut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.webcontainer.JsPageDriver;
import com.ut.mini.UTAnalytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** ut.toUT2 (UtJsApiPlugin) called by a page, read from the UT stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UtJsApiPluginTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /**
     * Returns the "result" field of the JSON answer, which is "0" on success and "1" for a
     * rejected call.
     */
    private static String result(JsPageDriver.Result answer) throws Exception {
        return answer.json().getString("result");
    }

    @Test
    public void pageViewsLastUntilTheNextPageAndOtherIdsSendCustomHits() throws Exception {
        JsPageDriver page = JsPageDriver.open(app.start(), "https://example.org/ut");
        JsPageDriver.Result shown = page.call("ut.toUT2", "{\"funcId\":\"2001\",\"url\":\"page_a\",\"spm-cnt\":\"a.b.c\"}");
        assertEquals(0, shown.status);
        assertEquals("0", result(shown));
        // The first page view is accepted but not yet sent, so no PAGE hit exists for page_a.
        assertNull(AppDriver.lastHit("PAGE", "page_a"));

        // The second page view closes page_a, so page_a's hit appears with the first call's funcId
        // and spm-cnt; page_b stays pending.
        page.call("ut.toUT2", "{\"funcId\":\"2001\",\"url\":\"page_b\",\"_skippage\":\"0\"}");
        Map<String, String> view = AppDriver.lastHit("PAGE", "page_a");
        assertEquals("2001", view.get("EVENTID"));
        assertEquals("a.b.c", view.get("spm-cnt"));
        assertNull(AppDriver.lastHit("PAGE", "page_b"));

        // With funcId 19999 the call becomes a custom hit: logkey goes to ARG1, the extra field n
        // is sent as the string "5", and functype is left out.
        JsPageDriver.Result sent = page.call("ut.toUT2", "{\"funcId\":\"19999\",\"url\":\"page_b\",\"logkey\":\"tap\",\"functype\":\"x\",\"n\":5}");
        assertEquals("0", result(sent));
        Map<String, String> hit = AppDriver.lastHit("PAGE", "page_b");
        assertEquals("19999", hit.get("EVENTID"));
        assertEquals("tap", hit.get("ARG1"));
        assertEquals("5", hit.get("n"));
        assertNull(hit.get("functype"));
    }

    @Test
    public void missingFieldsAnswerResultOne() throws Exception {
        JsPageDriver page = JsPageDriver.open(app.start(), "https://example.org/ut");
        // The sent-hit count is taken before the bad calls, so the final check shows that neither
        // call added a hit.
        int hits = UTAnalytics.getInstance().getDefaultTracker().getSentHits().size();
        // The first call has no funcId and the second has no logkey; both must answer status 1
        // with result "1".
        for (String args : new String[]{"{\"url\":\"p\",\"logkey\":\"k\"}", "{\"funcId\":\"19999\",\"url\":\"p\"}"}) {
            JsPageDriver.Result answer = page.call("ut.toUT2", args);
            assertEquals(1, answer.status);
            assertEquals("1", result(answer));
        }
        assertEquals(hits, UTAnalytics.getInstance().getDefaultTracker().getSentHits().size());
    }
}
