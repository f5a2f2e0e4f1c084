/*
 * Binder proxy that calls the remote advertising-ID service: transaction 1 returns the ID string,
 * and transaction 2 returns a boolean for the limit-tracking query.
 */
package app.adid;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdProxy extends AbstractAdIdProxy implements AdIdService {

    AdIdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getAdvertisingId() throws RemoteException {
        Parcel request = this.obtainRequestParcel();
        Parcel response = this.transactAndRead(1, request);
        String value = response.readString();
        // The response came from transactAndRead, so this method owns it and recycles it once the
        // value is read.
        response.recycle();
        return (value);
    }

    @Override
    public final boolean queryLimitAdTracking(boolean value) throws RemoteException {
        Parcel request = this.obtainRequestParcel();
        // the request flag is always sent as true
        ParcelUtils.writeBoolean(request, true);
        Parcel response = this.transactAndRead(2, request);
        boolean result = ParcelUtils.readBoolean(response);
        response.recycle();
        return (result);
    }
}
