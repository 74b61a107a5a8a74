/*
 * Checks that each switch and spinner on the developer settings page stores its value in one
 * shared preferences file, updates the matching runtime setting and shows the restart toast. A
 * second test shows that a restart reads the stored values back into both the static config and
 * the page's controls. Toast counts are cumulative, so each expected count depends on every
 * control touched before it.
 */
package com.uc.platform.sample.toolbox.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import com.uapp.vlog.R;
import com.uc.account.sdk.AccountEnv;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.AppConfig;
import com.uc.platform.sample.base.d.CmsManager;
import com.uc.platform.sample.base.endpoints.NetworkEnv;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeveloperSettingsFragmentTest {
    /**
     * The preferences file name used by the settings page; every stored key below is looked up in
     * it.
     */
    private static final String PREFS = "9664302A405DA1820E68DD54BE1E9868";
    private static final String DONE = "环境切换完成，重启应用后生效";
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void eachSwitchAndSpinnerStoresItsValueAndToasts() throws Exception {
        View page = open();
        ((Switch) page.findViewById(R.id.switch_debug_secure_no)).performClick();
        // The switch handler posts its toast asynchronously, so the count is awaited before the
        // text is read.
        AppDriver.await(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
        assertTrue(AppConfig.testMode);
        assertTrue(SharedPrefsUtils.getBoolean(PREFS, "enable_debug_secure_no", false));

        // A spinner also tells its listener of its first selection when it is first laid out, as Android does: two
        // toasts for each spinner.
        select(page, R.id.spinner_account_evn, 0);
        // The switch gave one toast and this spinner two more, one on layout and one on selection,
        // which makes three.
        assertTrue(AppDriver.await(() -> ShadowToast.shownToastCount() == 3));
        assertEquals(AccountEnv.TEST, AppConfig.getAccountEnv());
        assertEquals(AccountEnv.TEST.getEvnTag(), SharedPrefsUtils.getString(PREFS, "ump_account_env", null));
        // Index 1 of the biz spinner is stored as the tag daily.
        select(page, R.id.spinner_biz_evn, 1);
        assertEquals("daily", SharedPrefsUtils.getString(PREFS, "biz_evn", null));
        ((Switch) page.findViewById(R.id.switch_upaas_test_env)).performClick();
        assertTrue(SharedPrefsUtils.getBoolean(PREFS, "enable_upass_test_env", false));
        ((Switch) page.findViewById(R.id.switch_cms_test_env)).performClick();
        assertTrue(AppDriver.await(() -> CmsManager.Holder.INSTANCE.isTestEnv()));
        // Seven toasts: 1 for the secure-no switch, 2 for each of the two spinners, then 1 each
        // for the uPaaS and CMS switches.
        assertTrue(AppDriver.await(() -> ShadowToast.shownToastCount() == 7));
        assertEquals(DONE, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storedValuesAreReadBackAtTheNextStart() throws Exception {
        View page = open();
        ((Switch) page.findViewById(R.id.switch_debug_secure_no)).performClick();
        ((Switch) page.findViewById(R.id.switch_upaas_test_env)).performClick();
        // Account index 1 is read back as DAILY after the restart, and biz index 0 as the tag
        // test.
        select(page, R.id.spinner_account_evn, 1);
        select(page, R.id.spinner_biz_evn, 0);

        // restart() rebuilds the app, so the statics checked next must come from the stored
        // preferences and not from the earlier session.
        app.restart();
        assertTrue(AppConfig.testMode);
        assertEquals(AccountEnv.DAILY, AppConfig.getAccountEnv());
        assertEquals("test", AppConfig.defaultEnvTag);
        assertTrue(NetworkEnv.useTestEnv);
        page = app.open("/toolbox/developerSettings", null, DeveloperSettingsFragment.class).getView();
        assertTrue(((Switch) page.findViewById(R.id.switch_debug_secure_no)).isChecked());
        assertTrue(((Switch) page.findViewById(R.id.switch_upaas_test_env)).isChecked());
        // The CMS switch was never clicked, so it must start unchecked; this shows that values are
        // not carried across from the other test.
        assertFalse(((Switch) page.findViewById(R.id.switch_cms_test_env)).isChecked());
        assertEquals(1, ((Spinner) page.findViewById(R.id.spinner_account_evn)).getSelectedItemPosition());
        assertEquals(0, ((Spinner) page.findViewById(R.id.spinner_biz_evn)).getSelectedItemPosition());
    }

    private View open() throws Exception {
        return app.start().open("/toolbox/developerSettings", null, DeveloperSettingsFragment.class).getView();
    }

    /**
     * Selects a spinner position and waits until it is applied and no layout is pending, so that
     * the listener calls made on layout and on selection have both run.
     */
    private static void select(View page, int id, int position) throws Exception {
        Spinner spinner = page.findViewById(id);
        spinner.setSelection(position);
        AppDriver.await(() -> spinner.getSelectedItemPosition() == position && !spinner.isLayoutRequested());
    }
}
