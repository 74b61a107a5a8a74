package com.uc.platform.sample.toolbox.upgrade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.uc.platform.sample.toolbox.ToolboxPages;
import com.uc.upgrade.test.AppUpgradeActivity;
import com.uc.upgrade.test.ComponentUpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpgradeFragmentTest {
    private final ToolboxPages pages = new ToolboxPages();

    @After
    public void end() {
        pages.driver.destroy(true);
    }

    @Test
    public void buttonsOpenAppAndComponentUpgradeScreens() throws Exception {
        UpgradeFragment page = pages.start().open("/toolbox/upgrade", UpgradeFragment.class);
        ToolboxPages.click(page, "App 升级");
        pages.driver.startRequested();
        assertEquals(AppUpgradeActivity.class, last().getClass());
        ToolboxPages.click(page, "组件升级");
        pages.driver.startRequested();
        assertEquals(ComponentUpgradeActivity.class, last().getClass());
    }

    private Activity last() {
        return pages.driver.started.get(pages.driver.started.size() - 1);
    }
}
