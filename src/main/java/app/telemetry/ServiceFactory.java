/*
 * Registered in TelemetryClient's ApiDefinition; builds a new TelemetryService from the context,
 * looper, settings and callbacks on each buildClient call.
 */
package app.telemetry;

import android.content.Context;
import android.os.Looper;

import app.api.ApiDefinition;
import app.api.callbacks.ConnectionCallback;
import app.api.callbacks.ConnectionFailedListener;
import app.api.internal.ClientSettings;
import app.api.internal.TelemetryOptions;

final class ServiceFactory extends ApiDefinition.ClientFactory {
    @Override
    public final ApiDefinition.Client buildClient(Context context, Looper looper, ClientSettings clientSettings,
                         Object bundleSource, ConnectionCallback connectionCallbacks,
                         ConnectionFailedListener onConnectionFailedListener) {
        // bundleSource arrives as Object and must be TelemetryOptions, or the cast throws
        // ClassCastException; a null value passes the cast unchanged.
        return new TelemetryService(
                context, looper, clientSettings, (TelemetryOptions) bundleSource,
                connectionCallbacks, onConnectionFailedListener);
    }
}
