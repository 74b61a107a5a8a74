/*
 * Drives the deploy screen of the toolbox through its labelled buttons and checks the toasts it
 * shows, the upgrade URL it stores and the patch files an upgrade leaves behind. The upgrade
 * helper sets up the whole chain in order: a local server serves the patch bytes, the page saves
 * the URL, the force-upgrade button fetches the patch, and the result service is then run by hand.
 * The two upgrade tests differ only in the served bytes, a non-empty patch or an empty one.
 */
package com.uc.platform.sample.toolbox.deploy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;
import com.uc.tinker.upgrade.TinkerUpgradeManager;
import com.uc.tinker.upgrade.laboratory.LaboratoryManager;
import com.uc.tinker.upgrade.service.UpgradePatchResultService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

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
        // The save happens off the test thread, so the stored URL is polled until it appears
        // rather than read once.
        assertEquals("/patch/1.2.3", AppDriver.await(() -> LaboratoryManager.getInstance().getUrl()));

        app.click(page, "显示 bid");
        assertEquals("default", ShadowToast.getTextOfLatestToast());
        app.click(page, "显示版本");
        // Before any upgrade the version toast carries only the base version line, with no
        // upgradedDv line.
        assertEquals("no deploy\nbaseDv:1.2.3.0020", ShadowToast.getTextOfLatestToast());
        app.click(page, "回滚补丁");
        assertEquals("rollback, please restart", ShadowToast.getTextOfLatestToast());
        app.click(page, "强制升级");
        assertEquals("force upgrade", ShadowToast.getTextOfLatestToast());
    }

    /** Saves the path, forces the upgrade and runs, as Android would, the result service Tinker reports to. */
    private DeployTestFragment upgrade(String patch) throws Exception {
        // The patch text is served under the property Tinker reads its server URL from, so the
        // upgrade download gets exactly these bytes.
        app.serve(TinkerUpgradeManager.SERVER_URL_PROPERTY, patch);
        DeployTestFragment page = app.start().open("/toolbox/deploy", null, DeployTestFragment.class);
        page.binding.etUpgradeUrl.setText("http://192.0.2.1:8080/patch/1.2.3");
        app.click(page, "保存升级地址");
        // The saved URL is awaited before the upgrade is clicked, so the download asks for the
        // saved path and not for an empty or earlier one.
        AppDriver.await(() -> LaboratoryManager.getInstance().getUrl());
        ArrayList<View> upgrade = new ArrayList<>();
        // The button is found in the view tree by its label and clicked directly here, unlike the
        // app.click calls in the other tests.
        page.getView().findViewsWithText(upgrade, "强制升级", View.FIND_VIEWS_WITH_TEXT);
        upgrade.get(0).performClick();
        // The upgrade ends by starting a service; Robolectric only records the started intent, so
        // it is polled for and checked to name the result service.
        Intent result = AppDriver.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertEquals(UpgradePatchResultService.class.getName(), result.getComponent().getClassName());
        // Creating and starting the service by hand is what lets the result handling run, which
        // fills in the file and version state checked afterwards.
        Robolectric.buildService(UpgradePatchResultService.class, result).create().startCommand(0, 1);
        return page;
    }

    @Test
    public void forceUpgradeFetchesThePatchWhoseVersionTheScreenThenShows() throws Exception {
        DeployTestFragment page = upgrade("patch bytes");
        // The upgraded version is the MD5 of the served bytes as lower-case hex, zero-padded by
        // %032x to 32 digits so a digest with a small first byte keeps its leading zeros.
        String version = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest("patch bytes".getBytes(StandardCharsets.UTF_8))));
        File raw = new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade_patch.apk");
        // On success the raw download is gone and the patch is kept under tinker/ with its MD5 in
        // the file name.
        assertFalse(raw.exists());
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tinker/patch-" + version + ".apk").exists());
        app.click(page, "显示版本");
        // The version toast now appends the same MD5 as upgradedDv, showing that the screen reads
        // back the applied patch.
        assertEquals("no deploy\nbaseDv:1.2.3.0020" + "\nupgradedDv:" + version,
                ShadowToast.getTextOfLatestToast());
    }

    /** An empty patch fails: the raw file is kept and no upgraded version is shown. */
    @Test
    public void failedPatchKeepsTheRawFileAndShowsNoUpgrade() throws Exception {
        // Serving an empty body makes the patch fail, so none of the success-side files or version
        // lines appear.
        DeployTestFragment page = upgrade("");
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade_patch.apk").exists());
        app.click(page, "显示版本");
        assertEquals("no deploy\nbaseDv:1.2.3.0020", ShadowToast.getTextOfLatestToast());
    }
}
