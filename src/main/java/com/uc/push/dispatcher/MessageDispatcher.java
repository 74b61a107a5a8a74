/*
 * Runs push messages on its own background HandlerThread. Callers post them with
 * sendMessageDelayed. On that thread, handleMessage reads the handler names that DispatchManager
 * registered for the message's what, takes each instance from the manager's handlerCache or
 * creates it, and passes the message to each one. It then passes the message to the manager's
 * messenger. Handler instances stay in the shared cache, so later messages reuse them.
 */
package com.uc.push.dispatcher;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.uc.pshell.PShellLog;

import java.util.ArrayList;

public final class MessageDispatcher implements Handler.Callback {
    private final DispatchManager mManager;
    /**
     * Bound to the thread's looper, so every handleMessage call runs one after another on that
     * single thread.
     */
    Handler mHandler = null;
    private HandlerThread mHandlerThread = null;

    public MessageDispatcher(DispatchManager manager) {
        this.mManager = manager;

        // The thread is started here, and getLooper waits until its looper exists, so the Handler
        // can be built right away.
        this.mHandlerThread = new HandlerThread("PushMessageDispatcher", Process.THREAD_PRIORITY_DEFAULT);
        this.mHandlerThread.start();
        this.mHandler = new Handler(this.mHandlerThread.getLooper(), this);
    }


    public final void sendMessageDelayed(Message msg, long delayMillis) {
        // A null message is dropped silently instead of being posted.
        if (msg == null) {
            return;
        }
        this.mHandler.sendMessageDelayed(msg, delayMillis);
    }

    @Override// android.os.Handler.Callback
    public final boolean handleMessage(Message msg) {
        if (msg == null) {
            return true;
        }
        DispatchManager dispatchManager = this.mManager;
        int what = msg.what;
        ArrayList<MessageHandler> handlers = new ArrayList<>();
        ArrayList<String> cachedNames = dispatchManager.handlerNames.get(what);
        if (cachedNames != null) {
            for (String handlerName : cachedNames) {
                MessageHandler instance = dispatchManager.handlerCache.get(handlerName);
                // A name with no cached instance is created on demand; if creation gives null, the
                // name is skipped for this message and tried again on the next one.
                if (instance == null) {
                    instance = dispatchManager.createHandler(handlerName);
                }
                if (instance != null) {
                    dispatchManager.handlerCache.put(handlerName, instance);
                    handlers.add(instance);
                }
            }
        }
        for (MessageHandler messageHandler : handlers) {
            PShellLog.logInfo("PushMessageDispatcher", "dispatchMessage " + messageHandler.getClass().getCanonicalName());
            messageHandler.handleMessage(msg);
        }
        // The messenger receives every non-null message, even when no handler matched its what.
        dispatchManager.messenger.onDispatchMessage(msg);
        // Always true, so the Handler's own handleMessage is never reached; a what with no
        // registered names reaches only the dispatch callbacks.
        return true;
    }
}
