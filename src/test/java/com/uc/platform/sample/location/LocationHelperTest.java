/*
 * One location is set for the device before the app starts, and the test checks where it ends up.
 * It first waits for the location client to hold a last known fix. It then decrypts the "gp" and
 * "lo" UC parameters. Last, it sends the app to the background and back, and reads the position
 * and address that UT event 1012 carries.
 */
package com.uc.platform.sample.location;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.Base64;

import com.uc.platform.base.ucparam.UCParamExpander;
import com.uc.platform.base.util.EncryptHelper;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The device's location, located at the app's start, reaches UT and the UC params. */
@RunWith(RobolectricTestRunner.class)
public class LocationHelperTest {
    @Rule
    public final AppDriver driver = new AppDriver();

    /**
     * Each parameter value is URL-decoded, then Base64-decoded without wrapping, then decrypted by
     * EncryptHelper and read as UTF-8.
     */
    private static String decrypt(String param) throws Exception {
        byte[] encrypted = Base64.decode(URLDecoder.decode(param, "UTF-8"), Base64.NO_WRAP);
        return new String(EncryptHelper.decrypt(encrypted), StandardCharsets.UTF_8);
    }

    @Test
    public void startLocatesTheDeviceForUtAndUcParams() throws Exception {
        AppDriver.locateDevice(31.5, 121.25);
        driver.start();
        // The UC params are read only after the client has a fix; earlier they could lack gp and
        // lo.
        AppDriver.await(() -> LocationHelper.Holder.INSTANCE.locationClient.getLastKnownLocation());

        // UC params: gp = lat/lon in 1/360000 degrees, lo = the address (no geocoder address here)
        Map<String, String> params = new HashMap<>();
        // Each pair is split on '&', its first two characters are the key and the value starts at
        // index 3, past the '='; the loop therefore assumes two-letter keys.
        for (String pair : UCParamExpander.getUCParameter("https://example.org/", "logp", true, false).split("&")) {
            params.put(pair.substring(0, 2), decrypt(pair.substring(3)));
        }
        // 31.5 × 360000 = 11340000 and 121.25 × 360000 = 43650000.
        assertEquals("lat:11340000;lon:43650000", params.get("gp"));
        String address = "isp:;prov:;city:;na:中国;di:;st:;stnum:;poi:";
        assertEquals(address, params.get("lo"));

        // UT: the next hit (the app's return to the foreground) carries the address and the fix
        Activity home = driver.started.get(2);
        driver.controller(home).pause().stop();
        driver.controller(home).restart().start().resume();
        Map<String, String> report = AppDriver.lastHit("EVENTID", "1012");
        // Event 1012 carries the same address string as the "lo" parameter, along with the fix as
        // plain decimal strings.
        assertEquals(address, report.get("lo_di"));
        assertEquals("31.5", report.get("lat"));
        assertEquals("121.25", report.get("lon"));
    }
}
