/*
 * Builds a new DocumentScannerServiceClient on each call, passing through the context, looper,
 * settings, callbacks and listener.
 */
package app.valvono;

import Ng.h_2;

import android.content.Context;
import android.os.Looper;

final class ScannerClientBuilder extends Mg.a_2.a_3 {
        @Override
        public final Mg.a_2.f_2 b(Context context, Looper looper, Og.b_2 settings, Object options, Ng.c_2 callbacks, h_2 listener) {
            Mg.a_2.d_2.a_3 noOptions = (Mg.a_2.d_2.a_3) options;
            return new DocumentScannerServiceClient(context, looper, settings, callbacks, listener);
        }
    }
