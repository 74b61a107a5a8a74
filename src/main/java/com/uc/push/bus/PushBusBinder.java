package com.uc.push.bus;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the push bus service ("com.uc.push.bus.IBusPushBinder"): listeners are
 * added per bus name.
 */
public interface PushBusBinder extends IInterface {
    String DESCRIPTOR = "com.uc.push.bus.IBusPushBinder";

    void addPushListener(String bus, BusPushListener listener) throws RemoteException;

    abstract class Stub {
        static final int TRANSACTION_addPushListener = IBinder.FIRST_CALL_TRANSACTION;

        /** Calls across processes; the listener travels as its binder. */
        public static final class Proxy implements PushBusBinder {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void addPushListener(String bus, BusPushListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(bus);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addPushListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
