/*
 * The "/toolbox/cms" page is opened with CMS data served locally. On opening it must show the
 * environment and record a display hit for each config it shows. Its force-update button loads new
 * data, and the new image file is then shown. Its switch button toggles the test environment, and
 * its other two buttons open the detail and mock pages. A failed update must show the HTTP code
 * and message.
 */
package com.uc.platform.sample.toolbox.cms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.uc.platform.sample.base.d.CmsManager;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;
import com.uc.platform.sample.toolbox.cms.tools.CMSDataDetailFragment;
import com.uc.platform.sample.toolbox.cms.tools.CMSMockFragment;
import com.ut.mini.UTAnalytics;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CMSTestFragmentTest {
    /**
     * TemporaryFolder serves as the image pack directory and holds the icon file that is written
     * later.
     */
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    @Rule
    public final AppDriver app = new AppDriver();
    private LocalServer server;

    /**
     * Builds three configs with the res_codes the page reads; the third names the image pack
     * directory and an icon file inside it.
     */
    static String configs(String imagePack, String icon) {
        return "{\"items\":[{\"res_code\":\"cms_test_paramConfig\",\"data_id\":\"1\",\"value\":\"v\"},"
                + "{\"res_code\":\"cms_test_dataconfig\",\"data_id\":\"2\",\"test_id\":\"t2\",\"data\":[{}]},"
                + "{\"res_code\":\"cms_test_MultiDataConfig\",\"data_id\":\"3\",\"img_pack\":\"" + imagePack
                + "\",\"data\":[{\"icon\":\"" + icon + "\"}]}]}";
    }

    /**
     * The app is started with the body as its CMS data, and the server is kept so later steps can
     * change its body or status.
     */
    private CMSTestFragment openWithConfigs(String body) throws Exception {
        server = app.startWithCms(body);
        return app.open("/toolbox/cms", null, CMSTestFragment.class);
    }

    /**
     * Returns true if any "cms_display" hit in the default tracker has the given res_code.
     */
    private static boolean displayed(String resCode) {
        for (Map<String, String> hit : UTAnalytics.getInstance().getDefaultTracker().getSentHits()) {
            if ("cms_display".equals(hit.get("ARG1")) && resCode.equals(hit.get("res_code"))) return true;
        }
        return false;
    }

    /** Opening shows the env and records the configs shown; each button does its job; a changed icon is shown. */
    @Test
    public void showsEnvAndConfigsAndEachButtonWorks() throws Exception {
        String pack = folder.getRoot().getAbsolutePath();
        CMSTestFragment page = openWithConfigs(configs(pack, "a.png"));
        assertEquals("正式环境", page.binding.tvInfo.getText().toString());
        assertTrue(displayed("cms_test_dataconfig"));
        assertTrue(displayed("cms_test_MultiDataConfig"));

        // b.png is written as a 4×4 PNG before the new body names it, so the updated config points
        // at a file that exists.
        try (FileOutputStream out = new FileOutputStream(new File(pack, "b.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.body = configs(pack, "b.png");
        page.binding.forceUpdateButton.performClick();
        // Both the "更新成功" text and a drawable must be present; checking the text alone could end
        // the wait before the image is set.
        AppDriver.await(() -> "更新成功".equals(page.binding.tvInfo.getText().toString())
                && page.binding.ivImage.getDrawable() != null);
        assertEquals("更新成功", page.binding.tvInfo.getText().toString());
        assertNotNull(page.binding.ivImage.getDrawable());

        // Each switch click toggles the environment and shows its own toast; AppDriver.idle() lets
        // the toggle and the toast finish before the checks.
        page.binding.switchEnvButton.performClick();
        AppDriver.idle();
        assertTrue(CmsManager.Holder.INSTANCE.isTestEnv());
        assertEquals("正切换到测试环境，CMS数据清除后请重启应用", ShadowToast.getTextOfLatestToast());
        page.binding.switchEnvButton.performClick();
        AppDriver.idle();
        assertFalse(CmsManager.Holder.INSTANCE.isTestEnv());
        assertEquals("正切换到正式环境，CMS数据清除后请重启应用", ShadowToast.getTextOfLatestToast());

        // The detail and mock buttons each show their own fragment.
        page.binding.detailButton.performClick();
        assertNotNull(app.shown(CMSDataDetailFragment.class));
        page.binding.mockButton.performClick();
        assertNotNull(app.shown(CMSMockFragment.class));
    }

    /** A refused update shows the stand-in's failure code and message. */
    @Test
    public void forceUpdateShowsTheFailureCodeAndMessage() throws Exception {
        // An empty pack path is passed because this test needs no image.
        CMSTestFragment page = openWithConfigs(configs("", "a.png"));
        // A 503 status makes the next update fail; the page shows "更新失败" followed by the code and
        // the message "http 503".
        server.status = 503;
        page.binding.forceUpdateButton.performClick();
        AppDriver.await(() -> page.binding.tvInfo.getText().toString().startsWith("更新失败"));
        assertEquals("更新失败: code=503, msg=http 503", page.binding.tvInfo.getText().toString());
    }
}
