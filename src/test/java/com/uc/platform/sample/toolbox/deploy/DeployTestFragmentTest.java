package com.uc.platform.sample.toolbox.deploy;

import static org.junit.Assert.assertEquals;

import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.tinker.upgrade.laboratory.LaboratoryManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeployTestFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void buttonsSaveTheUrlAndShowBidVersionAndRollback() throws Exception {
        DeployTestFragment page = app.start().open("/toolbox/deploy", null, DeployTestFragment.class);
        // the first 21 characters (scheme, host and port) are not saved
        page.binding.etUpgradeUrl.setText("http://192.0.2.1:8080/patch/1.2.3");
        app.click(page, "保存升级地址");
        assertEquals("/patch/1.2.3", AppDriver.await(() -> LaboratoryManager.getInstance().getUrl()));

        app.click(page, "显示 bid");
        assertEquals("default", ShadowToast.getTextOfLatestToast());
        app.click(page, "显示版本");
        assertEquals("no deploy\nbaseDv:1.2.3.0020", ShadowToast.getTextOfLatestToast());
        app.click(page, "回滚补丁");
        assertEquals("rollback, please restart", ShadowToast.getTextOfLatestToast());
        app.click(page, "强制升级");
        assertEquals("force upgrade", ShadowToast.getTextOfLatestToast());
    }
}
