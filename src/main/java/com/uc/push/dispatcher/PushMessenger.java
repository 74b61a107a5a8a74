/*
 * Hand-written binder interface for PushHandlerService. Only sendMessage crosses processes: Proxy
 * writes the interface token, a presence flag and the Message, and Stub.onTransact reads them back
 * in the same order before calling sendMessage. registerCallback and unregisterCallback have no
 * transaction code, so they work only for a caller that holds the Stub object itself. Proxy
 * refuses them with a RemoteException.
 */
package com.uc.push.dispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of PushHandlerService ("com.uc.push.dispatcher.IPushMessenger"): posts push
 * messages to the dispatcher and (in process) registers dispatch callbacks.
 */
public interface PushMessenger extends IInterface {
    String DESCRIPTOR = "com.uc.push.dispatcher.IPushMessenger";

    void sendMessage(Message msg) throws RemoteException;

    void registerCallback(DispatchCallback callback) throws RemoteException;

    void unregisterCallback(DispatchCallback callback) throws RemoteException;

    /** Server side: sendMessage calls from other processes arrive through onTransact. */
    abstract class Stub extends Binder implements PushMessenger {
        /**
         * The sole transaction code. There is no code for the callback methods, so onTransact
         * hands any other code to Binder.
         */
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_sendMessage) {
                data.enforceInterface(DESCRIPTOR);
                // A leading 1 means a Message parcel follows. A leading 0 means the sender passed
                // null, in which case sendMessage receives null.
                Message msg = data.readInt() != 0 ? Message.CREATOR.createFromParcel(data) : null;
                sendMessage(msg);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        /** Client side for another process; callbacks can be registered in process only. */
        public static final class Proxy implements PushMessenger {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendMessage(Message msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The presence flag lets a null Message cross the binder, and it must mirror
                    // the readInt check in onTransact.
                    if (msg != null) {
                        data.writeInt(1);
                        msg.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A synchronous call. Against PushMessengerImpl it returns once the message is
                    // queued, and readException rethrows a failure from the remote side.
                    remote.transact(TRANSACTION_sendMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void registerCallback(DispatchCallback callback) throws RemoteException {
                // A callback object cannot be sent through this proxy, so callers in another
                // process always get this exception.
                throw new RemoteException("callbacks are registered in process only");
            }

            @Override
            public void unregisterCallback(DispatchCallback callback) throws RemoteException {
                throw new RemoteException("callbacks are registered in process only");
            }
        }
    }
}
