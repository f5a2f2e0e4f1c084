/*
 * Service client for the document scanner that the builder creates. It supplies the service
 * interface name and the start action string to the superclass, and it turns the binder returned
 * by the connection into a typed interface object. Its remaining overrides return fixed values:
 * true, true, a constant number and one required feature.
 */
package app.valvono;

import Ng.h_2;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import fh.w8_2;

import jj.i_2;

final class DocumentScannerServiceClient extends com.google.android.gms.common.internal.c_2 {
    DocumentScannerServiceClient(Context context, Looper looper, Og.b_2 settings, Ng.c_2 callbacks, h_2 listener) {
        super(context, looper, 362, settings, callbacks, listener);
    }

    @Override
    protected final String E() {
        return "com.google.mlkit.vision.valvono.ui.aidls.IDocumentScannerService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.mlkit.valvono.ui.DocumentScanningChimeraService.START";
    }

    @Override
    protected final boolean I() {
        return true;
    }

    @Override
    public final boolean S() {
        return true;
    }

    @Override
    public final int n() {
        return 17895000;
    }

    @Override
    protected final IInterface s(IBinder binder) {
        // Converts the raw binder into the typed interface object; SessionDeleter later fetches
        // the client's interface and calls it.
        return w8_2.d(binder);
    }

    @Override
    public final Feature[] v() {
        return new Feature[]{i_2.u};
    }
}
