/*
 * Base for binder proxies to the advertising-ID service. Subclasses get a request parcel stamped
 * with the interface token, send it, and read the reply. transactAndRead recycles the request,
 * while the response it returns belongs to the caller, who must recycle it.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AbstractAdIdProxy implements IInterface {

    private final IBinder remoteBinder;
    private final String descriptor;

    protected AbstractAdIdProxy(IBinder remoteBinder, String descriptor) {
        this.remoteBinder = remoteBinder;
        // the given descriptor is ignored; the service interface token is fixed
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    @Override
    public final IBinder asBinder() {
        return remoteBinder;
    }

    protected final Parcel obtainRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }

    protected final Parcel transactAndRead(int code, Parcel request) throws RemoteException {
        Parcel response = Parcel.obtain();
        try {
            remoteBinder.transact(code, request, response, 0);
            // Rethrows any exception the remote side wrote into the reply, and the catch below
            // recycles the response first so it is not leaked.
            response.readException();
        } catch (RuntimeException e) {
            response.recycle();
            throw e;
        } finally {
            request.recycle();
        }
        return response;
    }
}
