/*
 * Drives device.getNetworkStatus from a page through four simulated active networks and checks two
 * things for each: the status code returned at once, and that the page gets exactly one callback
 * per call. Before each call the Robolectric shadow of ConnectivityManager replaces the active
 * NetworkInfo, so every call reads fresh state from the same started app and page.
 */
package com.uc.platform.sample.base.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.uc.platform.framework.util.network.NetworkType;
import com.uc.platform.sample.base.booter.AppDriver;
import com.uc.platform.webcontainer.JsPageDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** device.getNetworkStatus (NetworkStatusJsApi) called by a page. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusJsApiTest {
    @Rule
    public final AppDriver app = new AppDriver();

    @Test
    public void pageGetsTheActiveNetworksStatusOnce() throws Exception {
        JsPageDriver page = JsPageDriver.open(app.start(), "https://example.org/net");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each row is {network type, subtype, state, expected NetworkType}. The subtype matters
        // only for mobile, where TYPE_MOBILE with LTE must map to NETWORK_4G. A disconnected wifi
        // row maps to NETWORK_NO, so the state outranks the type.
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.CONNECTED, NetworkType.NETWORK_WIFI},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, NetworkInfo.State.CONNECTED, NetworkType.NETWORK_4G},
                {ConnectivityManager.TYPE_BLUETOOTH, 0, NetworkInfo.State.CONNECTED, NetworkType.NETWORK_UNKNOWN},
                {ConnectivityManager.TYPE_WIFI, 0, NetworkInfo.State.DISCONNECTED, NetworkType.NETWORK_NO},
        };
        for (Object[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, (Integer) c[0], (Integer) c[1],
                    true, (NetworkInfo.State) c[2]));
            // page.loaded is counted before the call so that the check after settle measures only
            // what this call delivered; a second delivery would make the count before + 2.
            int before = page.loaded.size();
            JsPageDriver.Result answer = page.call("device.getNetworkStatus", "{}");
            assertEquals(0, answer.status);
            // The answer's status field is compared to getStatusCode, not to the enum's ordinal,
            // so the JSON carries that code.
            assertEquals(((NetworkType) c[3]).getStatusCode(), answer.json().getInt("status"));
            // settle gives any asynchronous callback 100 ms to arrive before the callbacks are
            // counted.
            page.settle(100);
            assertEquals(before + 1, page.loaded.size());
        }
    }
}
