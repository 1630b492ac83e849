package remote.info.aidl.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The device and user information the app serves to the device's base service over a binder
 * (CalnovoInfoService): both as JSON text, the user's null while nobody is logged in.
 */
public interface IDeviceInfoService extends IInterface {
    String DESCRIPTOR = "remote.info.aidl.api.IDeviceInfoService";

    String getDeviceInfo() throws RemoteException;

    String getUserInfo() throws RemoteException;

    abstract class Stub extends Binder implements IDeviceInfoService {
        static final int TRANSACTION_getDeviceInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_getUserInfo = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != TRANSACTION_getDeviceInfo && code != TRANSACTION_getUserInfo) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            String result = code == TRANSACTION_getDeviceInfo ? getDeviceInfo() : getUserInfo();
            reply.writeNoException();
            reply.writeString(result);
            return true;
        }
    }
}
