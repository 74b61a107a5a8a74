/*
 * The CMS mock page sends a forced update whose query carries the form's fields and the device
 * utdid. The environment radio button decides both "env=test" or "env=release" and the
 * test-environment flag. A successful mock replaces the effective CMS data and shows "success". An
 * empty utdid is refused before any request is sent. A failed release mock shows the HTTP code,
 * turns the test environment off and clears the A/B test ids.
 */
package com.uc.platform.sample.toolbox.cms.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uc.platform.sample.base.d.CmsManager;
import com.uc.platform.sample.binding.CMSMockBinding;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.sample.base.booter.LocalServer;
import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.abtest.ABTestHelper;
import com.ut.device.UTDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CMSMockFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();
    private LocalServer server;

    /**
     * The body is the CMS data the boot loads; the returned binding gives access to the mock form.
     */
    private CMSMockBinding open(String body) throws Exception {
        server = app.startWithCms(body);
        return app.open("/toolbox/cmsMock", null, CMSMockFragment.class).binding;
    }

    /**
     * Returns the most recent query the server received; this fails if there are none.
     */
    private static String lastQuery(List<String> queries) {
        return queries.get(queries.size() - 1);
    }

    /** The form and the device's utdid become the CMS profile of a forced update; the result is shown. */
    @Test
    public void mockUpdatesTheCmsWithTheFormAndShowsSuccess() throws Exception {
        CMSMockBinding b = open("{\"items\":[{\"res_code\":\"boot_res\"}]}");
        // The body changes after the boot, so "mock_res" can only come from the mock update.
        server.body = "{\"items\":[{\"res_code\":\"mock_res\",\"data_id\":\"9\"}]}";
        b.etBid.setText("b1");
        b.etProv.setText("zj");
        b.etCity.setText("hz");
        b.etIp.setText("10.1.2.3");
        b.etIsp.setText("ct");
        // The utdid button fills the field with UTDevice's utdid for this context.
        b.btnGetUtdid.performClick();
        String utdid = UTDevice.getUtdid(b.getRoot().getContext());
        assertEquals(utdid, b.etUtdid.getText().toString());
        b.rbTest.performClick();
        b.btnMock.performClick();
        AppDriver.await(() -> "success".equals(b.tvResult.getText().toString()));

        assertEquals("success", b.tvResult.getText().toString());
        assertTrue(CmsManager.Holder.INSTANCE.isTestEnv());
        String query = lastQuery(server.queries);
        // Each form value must appear in the query as key=value, along with env=test chosen by the
        // radio button.
        for (String part : new String[]{"env=test", "utdid=" + utdid, "bid=b1", "ip=10.1.2.3", "isp=ct", "prov=zj", "city=hz"}) {
            assertTrue(query, query.contains(part));
        }
        assertEquals("mock_res", CMSService.getInstance().getAllEffectiveCMSData().get(0).resCode);
    }

    /** An empty utdid stops the mock with its error; a release mock the server refuses shows the failure. */
    @Test
    public void emptyUtdidIsRefusedAndAFailedMockShowsItsCode() throws Exception {
        CMSMockBinding b = open("{\"items\":[{\"res_code\":\"r\",\"data_id\":\"1\",\"test_id\":\"t1\"}]}");
        // The query count is taken before the click, so any request sent by the refused mock would
        // raise it.
        int sent = server.queries.size();
        b.btnMock.performClick();
        // Idle, a 200 ms pause and idle again give any background send time to happen, so the
        // unchanged count is a real check.
        AppDriver.idle();
        Thread.sleep(200);
        AppDriver.idle();
        assertEquals("utdid不能为空.", String.valueOf(b.etUtdid.getError()));
        assertEquals(sent, server.queries.size());
        assertEquals("", b.tvResult.getText().toString());
        // The boot's config set the test id "t1"; the refused mock leaves it in place.
        assertEquals("t1", ABTestHelper.getInstance().getTestIds());

        server.status = 500;
        b.etUtdid.setText("u1");
        b.rbRelease.performClick();
        b.btnMock.performClick();
        AppDriver.await(() -> b.tvResult.getText().toString().startsWith("fail"));
        assertEquals("fail: code=500, msg=http 500", b.tvResult.getText().toString());
        assertNull(b.etUtdid.getError());
        assertFalse(CmsManager.Holder.INSTANCE.isTestEnv());
        // The query must begin with env and utdid in that order, and the failed release mock must
        // clear the test ids.
        assertTrue(lastQuery(server.queries).startsWith("env=release&utdid=u1"));
        assertEquals("", ABTestHelper.getInstance().getTestIds());
    }
}
