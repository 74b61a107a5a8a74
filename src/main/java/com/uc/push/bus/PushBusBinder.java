/*
 * Binder interface through which a process adds a listener to a named bus of the push bus service.
 * Proxy.addPushListener writes the bus name and then the listener's binder. In the bus process,
 * Stub.onTransact reads them back in that order, wraps the binder with
 * BusPushListener.Stub.asInterface and calls addPushListener, which PushBusService.Bus implements.
 */
package com.uc.push.bus;

import android.os.Binder;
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

    /** The bus side: addPushListener calls from other processes arrive through onTransact. */
    abstract class Stub extends Binder implements PushBusBinder {
        /**
         * The sole transaction code; it must match between the Proxy and onTransact.
         */
        static final int TRANSACTION_addPushListener = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_addPushListener) {
                data.enforceInterface(DESCRIPTOR);
                // The listener arrives as a raw binder. asInterface returns the object itself for
                // a caller in this process, returns a proxy for a caller in another process, and
                // turns null into null.
                addPushListener(data.readString(), BusPushListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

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
                    // A null listener is sent as a null binder, so the bus side receives null.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(TRANSACTION_addPushListener, data, reply, 0);
                    // Rethrows an exception that the bus side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
