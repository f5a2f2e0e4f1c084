/*
 * Server-side base for Binder interfaces: the constructor registers this object under the
 * descriptor, and onTransact checks the caller's interface token before passing user call codes to
 * dispatchTransaction.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteStub extends Binder implements IInterface {
    protected RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    /**
     * Override point for call codes; the default returns false, which reports the code as
     * unhandled.
     */
    protected boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return false;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int i, Parcel data, Parcel reply, int i2) throws RemoteException {
        // Codes above the last user call code are system transactions handled by Binder first.
        if (i > 16777215) {
            if (super.onTransact(i, data, reply, i2)) {
                return true;
            }
        } else {
            // A request lacking the matching descriptor token makes enforceInterface throw
            // SecurityException before dispatch.
            data.enforceInterface(getInterfaceDescriptor());
        }
        return dispatchTransaction(i, data, reply, i2);
    }
}
