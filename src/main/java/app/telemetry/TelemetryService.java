/*
 * Client object for a remote telemetry interface, created by ServiceFactory with the caller's
 * TelemetryOptions. Its overrides return fixed values to the c_2 superclass: an options Bundle,
 * two descriptor strings, a flag, a number and a feature array. s turns a connected IBinder into a
 * ClientTelemetryStub.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import app.api.callbacks.ConnectionCallback;
import app.api.callbacks.ConnectionFailedListener;
import app.api.features.ClientFeatures;
import app.api.internal.ClientSettings;
import app.api.internal.TelemetryOptions;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.c_2;

public final class TelemetryService extends c_2 {
    private final TelemetryOptions bundleSource;

    public TelemetryService(Context context, Looper looper, ClientSettings clientSettings,
                            TelemetryOptions bundleSource, ConnectionCallback connectionCallbacks,
                            ConnectionFailedListener onConnectionFailedListener) {
        // The options are only stored here; A() turns them into a Bundle each time it is called.
        super(context, looper, 270, clientSettings,
                connectionCallbacks, onConnectionFailedListener);
        this.bundleSource = bundleSource;
    }

    @Override
    protected final Bundle A() {
        return this.bundleSource.toBundle();
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String F() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final boolean I() {
        return true;
    }

    @Override
    public final int n() {
        return 203400000;
    }

    @Override
    protected final IInterface s(IBinder binder) {
        ClientTelemetryStub stub;
        // A null binder yields a null stub rather than an exception.
        if (binder == null) {
            stub = null;
        } else {
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
            // queryLocalInterface returns the local object when the binder lives in this process
            // and null otherwise. A matching ClientTelemetryStub is reused; anything else,
            // including null since instanceof is false for null, gets a new stub over the raw
            // binder.
            stub = localInterface instanceof ClientTelemetryStub
                    ? (ClientTelemetryStub) localInterface
                    : new ClientTelemetryStub(binder);
        }
        return stub;
    }

    @Override
    public final Feature[] v() {
        return ClientFeatures.API_FEATURES;
    }
}
