package com.uc.platform.sample.toolbox.channel;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.uapp.vlog.R;
import com.uc.platform.sample.toolbox.RoutedApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelTestFragmentTest {
    private RoutedApp app;
    private RoutedApp.LocalServer server;

    @After
    public void end() {
        if (app != null) app.end();
        server.stop();
    }

    /** The boot's channel match stores the server's channel and bid; /toolbox/channel shows them. */
    @Test
    public void showsTheChannelAndBidTheBootStored() throws Exception {
        server = new RoutedApp.LocalServer("channelsdk.server.url", "{\"ch\":\"ch_store\",\"result\":100,\"bid\":\"777\"}");
        app = RoutedApp.start();
        RoutedApp.await(() -> !server.queries.isEmpty());
        ChannelTestFragment page = app.open("/toolbox/channel", ChannelTestFragment.class);
        assertEquals("ch_store", ((TextView) page.getView().findViewById(R.id.tv_channel)).getText().toString());
        assertEquals("777", ((TextView) page.getView().findViewById(R.id.tv_bid)).getText().toString());
    }
}
