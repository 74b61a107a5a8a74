package com.uc.platform.sample.toolbox.debug;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uc.platform.sample.toolbox.RoutedApp;
import com.uc.platform.sample.toolbox.ToolboxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugInfoFragmentTest {

    /** /toolbox/debugInfo opens in the toolbox host with no view of its own. */
    @Test
    public void opensInTheToolboxWithoutAView() throws Exception {
        RoutedApp app = RoutedApp.start();
        DebugInfoFragment page = app.open("/toolbox/debugInfo", DebugInfoFragment.class);
        assertNotNull(page);
        assertTrue(page.getActivity() instanceof ToolboxActivity);
        assertNull(page.getView());
        app.end();
    }
}
