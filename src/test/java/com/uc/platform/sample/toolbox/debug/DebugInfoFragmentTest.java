/*
 * Checks that the debug-info route opens inside the toolbox host activity and that this page
 * builds no view of its own. The AppDriver rule starts the app, and open() resolves the route path
 * to the fragment of the given class.
 */
package com.uc.platform.sample.toolbox.debug;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.toolbox.ToolboxActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugInfoFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** /toolbox/debugInfo opens in the toolbox host with no view of its own. */
    @Test
    public void opensInTheToolboxWithoutAView() throws Exception {
        DebugInfoFragment page = app.start().open("/toolbox/debugInfo", null, DebugInfoFragment.class);
        assertTrue(page.getActivity() instanceof ToolboxActivity);
        // A null view means the fragment adds no layout, so the page can only act through its host
        // activity or other non-visual work.
        assertNull(page.getView());
    }
}
