/*
 * The route "/main/userguide" is driven through its whole guide. Any stored guide version is
 * cleared first, and a completion callback is registered before the route opens. The test then
 * taps the first page and presses back, neither of which may end the guide. It finally taps the
 * last page and checks that the activity finishes, the callback runs once and the guide version is
 * saved.
 */
package com.uc.platform.sample.base.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.uc.platform.framework.base.AppContextImpl;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.guide.UserGuideCallbacks;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.router.FlutterRouter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** /main/userguide: pages of guide images; only a tap on the last one completes the guide. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideActivityTest {
    /**
     * This is the preferences file name that both the clearing step and the final read use; the
     * two must match for the last assertion to mean anything.
     */
    private static final String PREFS = "9664302A405DA1820E68DD54BE1E9868";
    @Rule
    public final AppDriver driver = new AppDriver();

    @Test
    public void tapOnLastPageCompletesStoresVersionAndCloses() throws Exception {
        driver.start();
        // Removing the key means the final read can only see a version written during this test.
        SharedPrefsUtils.getPreferences(PREFS).edit().remove("HAS_SHOWN_USER_GUIDE_VERSION").commit();
        // The AtomicInteger counts callback runs, so a second completion would show up as 2 rather
        // than being hidden by a boolean.
        final AtomicInteger completed = new AtomicInteger();
        UserGuideCallbacks.register(new GuideCompleteCallback() {
            @Override
            public void onUserGuideComplete() {
                completed.incrementAndGet();
            }
        });

        // The route runs with an empty parameter map; startRequested then launches the activity it
        // asked for, and driver.last() returns it.
        FlutterRouter.route(new AppContextImpl(), "/main/userguide", new HashMap<String, Object>());
        driver.startRequested();
        Activity guide = driver.last();
        ViewPager pager = AppDriver.find(guide.getWindow().getDecorView(), ViewPager.class);
        // The guide must have three pages; tapGuidePage uses 0 for the first page and -1 for the
        // last.
        assertEquals(3, pager.getAdapter().getCount());

        // the first page and the back key do not end the guide
        AppDriver.tapGuidePage(guide, 0);
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        assertEquals(0, completed.get());

        // A tap on the last page has to finish the activity, run the callback exactly once and
        // store the version.
        AppDriver.tapGuidePage(guide, -1);
        // on the last page the first one has left the pager; only it and its neighbour are there
        assertEquals(2, pager.getChildCount());
        assertTrue(guide.isFinishing());
        assertEquals(1, completed.get());
        // The default of -1 makes a missing key fail the comparison instead of passing by chance.
        assertEquals(UserGuideUtil.USER_GUIDE_VERSION, SharedPrefsUtils.getInt(PREFS, "HAS_SHOWN_USER_GUIDE_VERSION", -1));
    }
}
