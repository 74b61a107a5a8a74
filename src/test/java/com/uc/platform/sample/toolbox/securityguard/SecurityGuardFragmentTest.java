/*
 * Opens the security-guard page, runs its test button and expects the info line to report PASS,
 * which needs a full round trip through the platform's inner API in the started app.
 */
package com.uc.platform.sample.toolbox.securityguard;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.uapp.vlog.R;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityGuardFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void roundTripThroughPlatformInnerApiShowsPass() throws Exception {
        SecurityGuardFragment page = app.start().open("/toolbox/securityGuard", null, SecurityGuardFragment.class);
        app.click(page, "无线保镖测试");
        assertEquals("无线保镖测试：PASS", ((TextView) page.getView().findViewById(R.id.tv_info)).getText().toString());
    }
}
