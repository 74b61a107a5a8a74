package com.uc.platform.sample.toolbox.deploy;

import static org.junit.Assert.assertEquals;

import com.uc.platform.sample.toolbox.ToolboxPages;
import com.uc.tinker.upgrade.TinkerUpgradeManager;
import com.uc.tinker.upgrade.laboratory.LaboratoryManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeployTestFragmentTest {
    private final ToolboxPages pages = new ToolboxPages();

    @After
    public void end() {
        pages.driver.destroy(true);
    }

    @Test
    public void buttonsSaveTheUrlAndShowBidVersionAndRollback() throws Exception {
        DeployTestFragment page = pages.start().open("/toolbox/deploy", DeployTestFragment.class);
        // the first 21 characters (scheme, host and port) are not saved
        page.binding.etUpgradeUrl.setText("http://192.0.2.1:8080/patch/1.2.3");
        ToolboxPages.click(page, "保存升级地址");
        assertEquals("/patch/1.2.3", ToolboxPages.await(() -> LaboratoryManager.getInstance().getUrl()));

        ToolboxPages.click(page, "显示 bid");
        assertEquals("default", ShadowToast.getTextOfLatestToast());
        ToolboxPages.click(page, "显示版本");
        assertEquals("no deploy\nbaseDv:" + TinkerUpgradeManager.getInstance().getBaseDv(), ShadowToast.getTextOfLatestToast());
        ToolboxPages.click(page, "回滚补丁");
        assertEquals("rollback, please restart", ShadowToast.getTextOfLatestToast());
        ToolboxPages.click(page, "强制升级");
        assertEquals("force upgrade", ShadowToast.getTextOfLatestToast());
    }
}
