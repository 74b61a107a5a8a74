/*
 * Checks the DispatchManager inside a PushMessengerImpl. Registrations map a message what to a
 * handler class name; handleMessage creates the named class once and reuses it, and skips a name
 * that cannot be loaded or a what with no registration. Recorder writes itself and the what into
 * the static handled list, which is cleared first because it outlives each test.
 */
package com.uc.push.dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Handlers are found by the message's what, created once by class name; unknown names and whats are skipped. */
@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {
    static final List<Object[]> handled = new ArrayList<>();

    public static final class Recorder implements MessageHandler {
        @Override
        public void handleMessage(Message msg) {
            handled.add(new Object[]{this, msg.what});
        }
    }

    @Test
    public void handlersAreLookedUpByWhatAndCachedByName() {
        handled.clear();
        DispatchManager manager = new PushMessengerImpl(RuntimeEnvironment.getApplication()).mManager;
        manager.register(new HandlerRegistration(5, Recorder.class.getName()));
        manager.register(new HandlerRegistration(5, Recorder.class.getName()));
        manager.register(new HandlerRegistration(5, "no.such.Handler"));
        Message five = Message.obtain();
        five.what = 5;
        manager.messageDispatcher.handleMessage(five);
        manager.messageDispatcher.handleMessage(five);
        Message six = Message.obtain();
        six.what = 6;
        manager.messageDispatcher.handleMessage(six);
        // Two deliveries of what 5 give two entries: the duplicate registration adds no third
        // call, and the bad name and what 6 add nothing.
        assertEquals(2, handled.size());
        // The same Recorder instance handled both messages, so it was created once and cached.
        assertSame(handled.get(0)[0], handled.get(1)[0]);
        assertEquals(5, handled.get(1)[1]);
    }
}
