/*
 * Binder-style callback registered with PushMessengerImpl, whose onDispatchMessage calls it with
 * each message.
 */
package com.uc.push.dispatcher;

import android.os.IInterface;
import android.os.Message;
import android.os.RemoteException;

/**
 * Told of each message the dispatcher handled.
 */
public interface DispatchCallback extends IInterface {
    void onDispatchMessage(Message message) throws RemoteException;
}
