/*
 * Entry point for sending TelemetryData. Static fields build one ApiDefinition, pairing a
 * ServiceFactory with a client key, and every instance passes it to ApiClient. log wraps the data
 * in a TelemetryCallback, builds a call with CALL_FEATURES, and submits it through execute,
 * returning the resulting Task.
 */
package app.telemetry;

import android.content.Context;

import app.api.ApiClient;
import app.api.ApiDefinition;
import app.api.features.ClientFeatures;
import app.api.internal.TelemetryLogger;
import app.api.internal.TelemetryOptions;

import com.google.android.gms.common.api.internal.g_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

public final class TelemetryClient extends ApiClient implements TelemetryLogger {
    public static final int apiVersion;
    private static final ApiDefinition.ClientKey clientBuilder = new ApiDefinition.ClientKey();
    private static final ApiDefinition.ClientFactory clientFactory = new ServiceFactory();
    private static final ApiDefinition clientApi =
            new ApiDefinition("ClientTelemetry.API", clientFactory, clientBuilder);

    static {
        apiVersion = 0;
    }

    public TelemetryClient(Context context, TelemetryOptions settings) {
        super(context, clientApi, settings, ApiClient.Settings.DEFAULT);
    }

    @Override
    public final Task log(TelemetryData data) {
        // The builder is given the features, false and the callback in that order, and a() then
        // produces the call handed to execute.
        g_2.a_2 builder = g_2.a();
        builder.d(ClientFeatures.CALL_FEATURES);
        builder.c(false);
        builder.b(new TelemetryCallback(data));
        return execute(builder.a());
    }
}
