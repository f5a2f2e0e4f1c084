/*
 * Turns a raw IBinder into an AdIdService.
 */
package app.adid;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdIdStub extends BinderBase implements AdIdService {

    /**
     * Returns null for a null binder and the same-process object when the binder's local interface
     * already implements AdIdService. Otherwise it returns a new AdIdProxy that calls across
     * processes.
     */
    public static AdIdService asInterface(IBinder remote) {
        if (remote == null) {
            return null;
        }
        IInterface iface = remote.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        if (iface instanceof AdIdService) {
            return (AdIdService) iface;
        }
        return new AdIdProxy(remote);
    }
}
