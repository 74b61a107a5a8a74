/*
 * Bound service that exposes one static Bus. Every onBind returns that same Bus, so all clients
 * share a single map from bus name to listener list. Push handling code calls post with a parsed
 * message, and the Bus forwards the message's raw payload to every listener registered under
 * message.bus.
 */
package com.uc.push.bus;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.text.TextUtils;

import com.uc.push.message.PushMessage;

import java.util.HashMap;

/**
 * The push bus: listeners added per bus name get the payload of each push whose "bus" is that
 * name. Its binder is the one bus of the process.
 */
public final class PushBusService extends Service {
    /**
     * Static, so the listeners live as long as the process, and post works without a service
     * instance.
     */
    static final Bus BUS = new Bus();

    @Override
    public IBinder onBind(Intent intent) {
        return BUS;
    }

    /** Hands message to the listeners of its bus; a message without a bus goes to none. */
    public static void post(PushMessage message) {
        // message must not be null. A null or empty bus returns here, before the map is touched.
        if (!TextUtils.isEmpty(message.bus)) {
            BUS.post(message.bus, message.rawPayload);
        }
    }

    static final class Bus extends PushBusBinder.Stub {
        private final HashMap<String, RemoteCallbackList<BusPushListener>> listeners = new HashMap<>();

        @Override
        public synchronized void addPushListener(String bus, BusPushListener listener) {
            RemoteCallbackList<BusPushListener> list = listeners.get(bus);
            if (list == null) {
                list = new RemoteCallbackList<>();
                listeners.put(bus, list);
            }
            // RemoteCallbackList drops a listener whose process dies, and it keeps a single entry
            // when the same binder is registered again.
            list.register(listener);
        }

        synchronized void post(String bus, String payload) {
            RemoteCallbackList<BusPushListener> list = listeners.get(bus);
            if (list == null) {
                return;
            }
            // beginBroadcast and finishBroadcast must be paired. post is synchronized, so two
            // broadcasts on one list never overlap, and no listener is added during one.
            int count = list.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    // A listener that fails across processes is skipped, so the rest still get the
                    // payload.
                    list.getBroadcastItem(i).onPushMessage(payload);
                } catch (RemoteException e) {
                }
            }
            list.finishBroadcast();
        }
    }
}
