/*
 * Server side of PushMessenger, created once per PushHandlerService. It owns the DispatchManager
 * and sets itself as the manager's messenger, so code holding the manager can reach
 * onDispatchMessage. Incoming messages are queued on the manager's MessageDispatcher, and
 * onDispatchMessage passes a message on to every registered DispatchCallback.
 */
package com.uc.push.dispatcher;

import android.content.Context;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.uc.pshell.PShellLog;

/**
 * Binder endpoint: remote processes post messages into the local dispatcher and register callbacks
 * for dispatched messages.
 */
public final class PushMessengerImpl extends PushMessenger.Stub {
    DispatchManager mManager;
    private final RemoteCallbackList<DispatchCallback> callbacks;

    public PushMessengerImpl(Context context) {
        this.mManager = new DispatchManager(context);
        // Assigned before this binder can be returned from onBind, so it is set before any message
        // arrives.
        this.mManager.messenger = this;
        this.callbacks = new RemoteCallbackList<>();
    }

    /**
     * Registration goes straight to the manager; PushHandlerService does this in onCreate, before
     * any message is sent.
     */
    final void registerHandler(HandlerRegistration handlerRegistration) {
        this.mManager.register(handlerRegistration);
    }

    void onDispatchMessage(Message message) {
        // beginBroadcast must be matched by finishBroadcast, and only one broadcast may run at a
        // time.
        int beginBroadcast = this.callbacks.beginBroadcast();
        for (int i = 0; i < beginBroadcast; i++) {
            try {
                // A failing callback is skipped, so the remaining callbacks still hear the
                // message.
                this.callbacks.getBroadcastItem(i).onDispatchMessage(message);
            } catch (RemoteException unused) {
            }
        }
        this.callbacks.finishBroadcast();
    }

    // 这个是给远程进行调用的
    @Override
    public final void sendMessage(Message msg) throws RemoteException {
        PShellLog.logError("PushMessengerIMPL", "sendMessage");
        // A zero delay hands the message to the dispatcher thread, so the binder call returns
        // without waiting for handlers.
        this.mManager.messageDispatcher.sendMessageDelayed(msg, 0);
    }

    @Override
    public final void registerCallback(DispatchCallback callback) throws RemoteException {
        // A null callback is ignored rather than registered, and registering the same binder twice
        // leaves one entry.
        if (callback != null) {
            this.callbacks.register(callback);
        }
    }

    @Override
    public final void unregisterCallback(DispatchCallback callback) throws RemoteException {
        if (callback != null) {
            this.callbacks.unregister(callback);
        }
    }
}
