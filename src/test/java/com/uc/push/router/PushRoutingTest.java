/*
 * Checks the routing path from a pass-through Message to a PushMessage. PushMessageHandler parses
 * the JSON payload from the Bundle and hands the result to the ChannelRegistry receiver for its
 * channel; a channel with no receiver ends at the NotifyRegistry listener for the message's style.
 * PushDispatcher decides from alwaysShow and a foreground check whether that listener gets the
 * message. Both registries are shared singletons, so the handlers are saved when the test instance
 * is built and restored after each test.
 */
package com.uc.push.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Bundle;
import android.os.Message;

import com.uc.push.export.PushListener;
import com.uc.push.message.PushMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Parsing a pass-through payload into a PushMessage, its channel's receiver, and the listener by style. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {
    private final List<PushMessage> received = new ArrayList<>();
    /**
     * JUnit builds a new instance for each test, so this copy is taken before any test body
     * changes the map.
     */
    private final HashMap<Integer, PushListener> savedHandlers = new HashMap<>(NotifyRegistry.instance.handlers);

    @After
    public void restore() {
        // The channels are cleared rather than restored, so any channel present before the test is
        // dropped as well.
        ChannelRegistry.instance.channels.clear();
        NotifyRegistry.instance.handlers.clear();
        NotifyRegistry.instance.handlers.putAll(savedHandlers);
    }

    private static Message passThrough(String channel, String payload) {
        Bundle data = new Bundle();
        // buildin_key_channel selects the receiver, while buildin_key_channel_source becomes
        // PushMessage.channel, as the assert on "src" shows.
        data.putString("buildin_key_channel", channel);
        data.putString("buildin_key_channel_source", "src");
        data.putString("buildin_key_payload", payload);
        Message msg = Message.obtain();
        msg.what = 15728640;
        msg.setData(data);
        return msg;
    }

    @Test
    public void payloadIsParsedByItsJsonKeysAndGoesToItsChannelElseTheDefault() {
        ChannelRegistry.instance.channels.put("own", received::add);
        // JSON keys map to differently named fields: text goes to content, url to openUrl, icon to
        // iconUrl and data to dataMap, and rawPayload keeps the string whole.
        String payload = "{\"msgId\":\"7\",\"text\":\"t\",\"url\":\"u\",\"icon\":\"i\",\"style\":3,\"data\":{\"a\":\"b\"}}";
        new PushMessageHandler().handleMessage(passThrough("own", payload));
        PushMessage m = received.get(0);
        assertEquals("7", m.msgId);
        assertEquals("t", m.content);
        assertEquals("u", m.openUrl);
        assertEquals("i", m.iconUrl);
        assertEquals(3, m.style);
        assertEquals("b", m.dataMap.get("a"));
        assertEquals(payload, m.rawPayload);
        assertEquals("src", m.channel);

        // An unparseable payload reaches no receiver, so the count stays at 1.
        new PushMessageHandler().handleMessage(passThrough("own", "not json"));
        assertEquals(1, received.size());

        NotifyRegistry.instance.handlers.put(3, received::add);
        // The "accs" channel has no ChannelRegistry entry here, so the message falls through to
        // the style-3 listener.
        new PushMessageHandler().handleMessage(passThrough("accs", payload));
        assertEquals(2, received.size());
    }

    @Test
    public void withoutAlwaysShowOnlyABackgroundAppGetsTheMessageAndOnlyForAListenedStyle() {
        NotifyRegistry.instance.handlers.put(1, received::add);
        PushDispatcher dispatcher = new PushDispatcher();
        boolean[] foreground = {true};
        dispatcher.foregroundChecker = () -> foreground[0];
        PushMessage m = new PushMessage();
        m.style = 1;
        // With alwaysShow left at its default, the app gets the message even in the foreground.
        dispatcher.dispatch(m);
        assertEquals(1, received.size());

        dispatcher.alwaysShow = false;
        dispatcher.dispatch(m);
        assertEquals(1, received.size());
        foreground[0] = false;
        // With alwaysShow off, the message is delivered only once the checker reports background.
        dispatcher.dispatch(m);
        assertEquals(2, received.size());
        // A null checker counts as background, so delivery goes ahead.
        dispatcher.foregroundChecker = null;
        dispatcher.dispatch(m);
        assertEquals(3, received.size());

        m.style = 2;
        // No listener is registered for style 2, so nothing is delivered and no entry is added for
        // it.
        dispatcher.dispatch(m);
        assertEquals(3, received.size());
        assertNull(NotifyRegistry.instance.handlers.get(2));
    }
}
