/*
 * The boot's channel match is checked through the page that displays its result. The server
 * answers the match request with channel "ch_store", result 100 and bid "777". The test waits
 * until the bid is saved under "key_channel_bid" in "channel_sp_file". It then opens
 * "/toolbox/channel" and checks that the page shows both values.
 */
package com.uc.platform.sample.toolbox.channel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.uapp.vlog.R;
import com.uc.platform.framework.util.SharedPrefsUtils;
import com.uc.platform.sample.base.booter.AppDriver;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app is started once for the single test method.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTestFragmentTest {
    @Rule
    public final AppDriver app = new AppDriver();

    /** The boot's channel match stores the server's channel and bid; /toolbox/channel shows them. */
    @Test
    public void showsTheChannelAndBidTheBootStored() throws Exception {
        // The server is registered before start(), so the boot's channel request reaches it.
        app.serve("channelsdk.server.url", "{\"ch\":\"ch_store\",\"result\":100,\"bid\":\"777\"}");
        app.start();
        // The page is opened only after the bid is stored; opened earlier, it could show empty
        // values.
        AppDriver.await(() -> SharedPrefsUtils.getString("channel_sp_file", "key_channel_bid", null));
        ChannelTestFragment page = app.open("/toolbox/channel", null, ChannelTestFragment.class);
        assertEquals("ch_store", ((TextView) page.getView().findViewById(R.id.tv_channel)).getText().toString());
        assertEquals("777", ((TextView) page.getView().findViewById(R.id.tv_bid)).getText().toString());
    }
}
