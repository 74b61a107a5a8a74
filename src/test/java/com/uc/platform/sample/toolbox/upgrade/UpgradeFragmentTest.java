/*
 * Checks that the two buttons of the upgrade page each start their own activity, app upgrade or
 * component upgrade, with app.last() giving the most recently started activity.
 */
package com.uc.platform.sample.toolbox.upgrade;

import static org.junit.Assert.assertEquals;

import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.upgrade.test.AppUpgradeActivity;
import com.uc.upgrade.test.ComponentUpgradeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void buttonsOpenAppAndComponentUpgradeScreens() throws Exception {
        UpgradeFragment page = app.start().open("/toolbox/upgrade", null, UpgradeFragment.class);
        app.click(page, "App 升级");
        assertEquals(AppUpgradeActivity.class, app.last().getClass());
        // After the second click app.last() must switch to the component screen, so each button
        // starts its own activity and does not reuse the first.
        app.click(page, "组件升级");
        assertEquals(ComponentUpgradeActivity.class, app.last().getClass());
    }
}
