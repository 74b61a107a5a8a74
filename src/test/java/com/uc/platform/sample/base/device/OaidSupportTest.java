/*
 * Checks that an OAID the OAID SDK holds before a restart is stored in shared preferences and sent
 * with the start hit.
 */
package com.uc.platform.sample.base.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.sdk.oaid.OaidFetcher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start sets the OAID SDK up with the app's OaidListener. */
@RunWith(RobolectricTestRunner.class)
public class OaidSupportTest {
    private static final String PREFS = "9664302A405DA1820E68DD54BE1E9868";

    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void deviceOaidGivenBeforeTheStartIsKeptAndReported() throws Exception {
        assertNull(SharedPrefsUtils.getString(PREFS, "device_oaid", null)); // the app was created with none
        // The value is set on OaidFetcher directly and restart then reruns the start, so the
        // listener the start installs sees the value set just above.
        OaidFetcher.deviceOaid = "oaid-of-device-19";
        app.restart();
        assertEquals("oaid-of-device-19", SharedPrefsUtils.getString(PREFS, "device_oaid", null));
        // The hit with EVENTID 1012 recorded during the restart must carry the same OAID that was
        // stored.
        assertEquals("oaid-of-device-19", AppDriver.lastHit("EVENTID", "1012").get("oaid"));
    }
}
