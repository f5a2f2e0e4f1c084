/*
 * Advertising-ID service contract, reached in the same process directly or across processes
 * through AdIdProxy.
 */
package app.adid;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdIdService extends IInterface {

    String getAdvertisingId() throws RemoteException ;

    boolean queryLimitAdTracking(boolean value) throws RemoteException;
}
