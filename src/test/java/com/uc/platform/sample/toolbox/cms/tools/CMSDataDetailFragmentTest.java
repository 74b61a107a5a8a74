/*
 * The CMS data detail page is checked as a list of the effective configs, one row per resCode in
 * order. The test waits for the adapter to load both configs and lays out the list so that rows
 * exist. It then taps the second row and checks that a dialog shows that config's original JSON.
 */
package com.uc.platform.sample.toolbox.cms.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.uapp.vlog.R;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.sdk.cms.CMSService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CMSDataDetailFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** The effective configs are listed by resCode; tapping a row shows that config's data in the dialog. */
    @Test
    public void listsConfigsByResCodeAndShowsTheTappedOnesData() throws Exception {
        app.startWithCms("{\"items\":[{\"res_code\":\"res_a\",\"value\":\"1\"},{\"res_code\":\"res_b\",\"data\":[{\"k\":\"v\"}]}]}");
        CMSDataDetailFragment page = app.open("/toolbox/cmsDataDetail", null, CMSDataDetailFragment.class);
        // The adapter fills after the page opens, so the test waits for both items.
        AppDriver.await(() -> page.adapter.getItemCount() == 2);
        RecyclerView list = page.getView().findViewById(R.id.rv_cms_data);
        // A RecyclerView creates its child views only during layout; without measure and layout,
        // getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("res_a", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("res_b", ((TextView) list.getChildAt(1)).getText().toString());

        // Tapping the row for res_b must open a dialog showing CMSService's original JSON for
        // res_b.
        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(CMSService.getInstance().getOriginCMSDataJson("res_b"),
                ((TextView) dialog.findViewById(R.id.tv_detail_info)).getText().toString());
    }
}
