/*
 * Hand-written binder interface for a per-bus push listener, in the usual AIDL shape. A listener
 * extends Stub. When the bus calls it from another process, Proxy.onPushMessage writes the
 * interface token and then the payload into a parcel, and Stub.onTransact reads them back in the
 * listener's process before running onPushMessage. Both sides must agree on DESCRIPTOR and on the
 * transaction code.
 */
package com.uc.push.bus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * A push listener held by the bus service (binder interface "com.uc.push.bus.IBusPushListener"):
 * gets the raw payload of each push for its bus.
 */
public interface BusPushListener extends IInterface {
    String DESCRIPTOR = "com.uc.push.bus.IBusPushListener";

    void onPushMessage(String payload) throws RemoteException;

    /** A listener in this process; calls from the bus in another process arrive through onTransact. */
    abstract class Stub extends Binder implements BusPushListener {
        /**
         * The only transaction code. Proxy and onTransact must use the same value, and any other
         * code falls through to Binder's default handling.
         */
        static final int TRANSACTION_onPushMessage = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The listener behind binder: the local object, else a proxy to its process. */
        public static BusPushListener asInterface(IBinder binder) {
            // A null binder gives a null listener, which PushBusBinder.Stub then passes straight
            // to addPushListener.
            if (binder == null) {
                return null;
            }
            // When the binder lives in this process, queryLocalInterface finds the object attached
            // in the Stub constructor, so same-process calls skip parceling.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof BusPushListener ? (BusPushListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onPushMessage) {
                // Rejects a parcel whose leading interface token is not DESCRIPTOR by throwing a
                // SecurityException.
                data.enforceInterface(DESCRIPTOR);
                onPushMessage(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static final class Proxy implements BusPushListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPushMessage(String payload) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token is written first because enforceInterface checks it first. The
                    // write order, token then payload, must match the read order in onTransact.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(payload);
                    // Flag 0 makes the call synchronous: it blocks until the remote onPushMessage
                    // returns, and readException then rethrows a failure written on the remote
                    // side.
                    remote.transact(TRANSACTION_onPushMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels come from the pool through obtain and are returned to it even
                    // when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
