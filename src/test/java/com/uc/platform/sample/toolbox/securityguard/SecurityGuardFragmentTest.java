package com.uc.platform.sample.toolbox.securityguard;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.uapp.vlog.R;
import com.uc.platform.sample.toolbox.ToolboxPages;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityGuardFragmentTest {
    private final ToolboxPages pages = new ToolboxPages();

    @After
    public void end() {
        pages.driver.destroy(true);
    }

    @Test
    public void roundTripThroughPlatformInnerApiShowsPass() throws Exception {
        SecurityGuardFragment page = pages.start().open("/toolbox/securityGuard", SecurityGuardFragment.class);
        ToolboxPages.click(page, "无线保镖测试");
        assertEquals("无线保镖测试：PASS", ((TextView) page.getView().findViewById(R.id.tv_info)).getText().toString());
    }
}
