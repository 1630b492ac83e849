/*
 * Declares a Binder interface for a remote handwriting service and the client code that calls it
 * across processes. asInterface returns the local object when the binder lives in this process and
 * otherwise wraps it in Proxy. Proxy writes each call's arguments into a Parcel behind the
 * interface descriptor, sends it under a fixed transaction code, and reads back the reply or any
 * exception the remote side wrote. writeData sends a byte array with two ints, getSuggestions and
 * getCandidate read back a string array for a given maxNum, and reset sends no arguments.
 */
package app.handwrite.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HandWriteInfo extends IInterface {

    /**
     * Sent as transaction code 1 with maxNum as the only argument; the remote side alone decides
     * how many strings come back.
     */
    String[] getSuggestions(int maxNum) throws RemoteException;

    /** The candidates for the strokes written so far: the service's suggestions. */
    default String[] getCandidate(int maxNum) throws RemoteException {
        return getSuggestions(maxNum);
    }

    /**
     * Sent as transaction code 4; the array goes first, then x, then y, and the receiving side
     * must read them in that same order.
     */
    void writeData(byte[] result, int x, int y) throws RemoteException;

    /**
     * Sent as transaction code 5 with only the descriptor; the reply carries nothing beyond a
     * possible exception.
     */
    void reset() throws RemoteException;

    abstract class HandWriteInfoStub extends Binder implements HandWriteInfo {
        /**
         * Returns null for a null binder. If queryLocalInterface yields a HandWriteInfo, that
         * object is returned directly. Any other binder is wrapped in a new Proxy.
         */
        public static HandWriteInfo asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("cn.calnovo.handwrite.aidl.HandWriteInfo");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof HandWriteInfo)) {
                return new Proxy(iBinder);
            }
            return (HandWriteInfo) queryLocalInterface;
        }

        public static HandWriteInfo getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * Forwards every call to the wrapped binder and keeps no per-call state, so one instance
         * can serve repeated calls.
         */
        private static class Proxy implements HandWriteInfo {

            /**
             * Fallback target used only when transact returns false; it is read through
             * getDefaultImpl.
             */
            public static HandWriteInfo defaultImpl;

            private IBinder remote;

            Proxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String[] getSuggestions(int maxNum) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The descriptor must lead the Parcel so the receiving side can check which
                    // interface the call is meant for.
                    obtain.writeInterfaceToken("cn.calnovo.handwrite.aidl.HandWriteInfo");
                    obtain.writeInt(maxNum);
                    // If transact returns false and a default implementation exists, that
                    // implementation answers instead. Otherwise readException rethrows any
                    // exception written by the remote side before the array is read.
                    if (remote.transact(1, obtain, obtain2, 0) || getDefaultImpl() == null) {
                        obtain2.readException();
                        return obtain2.createStringArray();
                    }
                    return getDefaultImpl().getSuggestions(maxNum);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void writeData(byte[] result, int x, int y) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("cn.calnovo.handwrite.aidl.HandWriteInfo");
                    obtain.writeByteArray(result);
                    obtain.writeInt(x);
                    obtain.writeInt(y);
                    // Same fallback rule as getSuggestions: the default implementation gets the
                    // original arguments, not the written Parcel.
                    if (remote.transact(4, obtain, obtain2, 0) || getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        getDefaultImpl().writeData(result, x, y);
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void reset() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("cn.calnovo.handwrite.aidl.HandWriteInfo");
                    if (remote.transact(5, obtain, obtain2, 0) || getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        getDefaultImpl().reset();
                    }
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
