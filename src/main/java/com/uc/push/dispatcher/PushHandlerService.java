/*
 * Service that owns one PushMessengerImpl and feeds it from both of its entry points. The
 * messenger is created in onCreate, with the pass-through handler registered, before any bind or
 * start command can use it. Binding returns the messenger itself, so callers in this process call
 * it directly and callers in other processes go through its proxy.
 */
package com.uc.push.dispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

/**
 * Receives push messages (bound: through its PushMessenger; started: the "buildin_key_message"
 * extra) and hands them to the dispatcher.
 */
public final class PushHandlerService extends Service {
    private PushMessengerImpl messenger;

    @Override
    public final void onCreate() {
        super.onCreate();
        messenger = new PushMessengerImpl(this);
        // Pass-through messages are parsed and routed to the channel's listeners.
        messenger.registerHandler(new HandlerRegistration(15728640, "com.uc.push.router.PushMessageHandler"));
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return messenger;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A start without an intent, or without a Message extra, does nothing but return.
        Message msg = intent != null ? (Message) intent.getParcelableExtra("buildin_key_message") : null;
        if (msg != null) {
            try {
                messenger.sendMessage(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Not sticky: if the process is killed, the service is not restarted just to receive a
        // null intent.
        return START_NOT_STICKY;
    }
}
