/*
 * Client-side base for Binder interfaces that wraps the remote IBinder and the interface
 * descriptor. Subclasses build a request with obtainAndWriteInterfaceToken, then send it with
 * transactAndReadException when a reply is needed or transactOneway when it is not. Both send
 * helpers recycle the request parcel, so it must not be used after the call.
 */
package ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteProxy implements IInterface {

    private final IBinder remote;

    private final String descriptor;

    protected RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    /**
     * Blocks for the reply and rethrows any exception the remote side wrote into it; on success
     * the caller owns the returned parcel and must recycle it.
     */
    protected final Parcel transactAndReadException(int i, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(i, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    protected final Parcel obtainAndWriteInterfaceToken() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

    protected final void transactOneway(int i, Parcel data) throws RemoteException {
        try {
            // Sent with the given transaction code as a one-way call.
            this.remote.transact(i, data, null, 1);
        } finally {
            data.recycle();
        }
    }
}
