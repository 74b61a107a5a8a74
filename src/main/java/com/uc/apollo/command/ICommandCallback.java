/*
 * Binder interface that carries a command's result code across processes. Stub is the receiving
 * side: onTransact checks the interface token, reads one int and calls onExecuteCommandFinish.
 * Proxy is the calling side: it writes the token and the int, transacts, then rethrows any
 * exception found in the reply. Both sides must share DESCRIPTOR and the transaction code.
 */
package com.uc.apollo.command;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICommandCallback extends IInterface {

	void onExecuteCommandFinish(int returnCode) throws RemoteException;

	public static abstract class Stub extends Binder implements ICommandCallback {

		private static final String DESCRIPTOR = "com.uc.apollo.command.ICommandCallback";

		public Stub() {
			// Registering this object lets queryLocalInterface return it within the same process.
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers interface-descriptor queries with DESCRIPTOR.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_onExecuteCommandFinish_0x1: {
				// 1. enforce data interface.
				data.enforceInterface(DESCRIPTOR);

				// 2. read arguments from data.
				int returnCode = data.readInt();

				// 3. call onExecuteCommandFinish.
				onExecuteCommandFinish(returnCode);

				// 4. write to reply.
				reply.writeNoException();
				return true;
			}
			}

			// Codes not handled here fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		public static final class Proxy implements ICommandCallback {

			private IBinder mRemote;

			public Proxy(IBinder remoteBinder) {
				mRemote = remoteBinder;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void onExecuteCommandFinish(int returnCode) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();

				try {
					// 1. write arguments data
					data.writeInterfaceToken(DESCRIPTOR);
					// Flags 0 make the transact call synchronous, so the caller waits until the
					// remote handler finishes.
					data.writeInt(returnCode);

					// 2. transact tranction request to server (WaitForTransact)
					mRemote.transact(TRANSACTION_onExecuteCommandFinish_0x1, data, reply, 0);

					// 3. read reply data
					reply.readException();
				} finally {
					// Both parcels go back to the pool even when transact or readException throws.
					reply.recycle();
					data.recycle();
				}
			}

		}

		/**
		 * FIRST_CALL_TRANSACTION is the lowest code reserved for user calls; Stub and Proxy share
		 * this constant.
		 */
		private static final int TRANSACTION_onExecuteCommandFinish_0x1 = IBinder.FIRST_CALL_TRANSACTION;
	}

}
