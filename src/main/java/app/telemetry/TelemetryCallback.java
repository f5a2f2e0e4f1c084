/*
 * Carries one TelemetryData record to the telemetry service. accept casts its arguments, logs the
 * data through the client's ClientTelemetryStub, then completes the task.
 */
package app.telemetry;

import app.api.callbacks.ClientCall;
import app.tasks.TaskCompletion;

import com.google.android.gms.common.internal.TelemetryData;

public final class TelemetryCallback implements ClientCall {

    public final TelemetryData data;

    public TelemetryCallback(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void accept(Object client, Object completion) {
        // The client must be a TelemetryService and the completion a TaskCompletion, or these
        // casts throw ClassCastException.
        com.google.android.gms.common.internal.b_2 service = (TelemetryService) client;
        TaskCompletion continuation = (TaskCompletion) completion;
        // Reading the field makes sure TelemetryClient is initialized.
        int version = TelemetryClient.apiVersion;
        ((ClientTelemetryStub) service.D()).logTelemetryData(data);
        // A null result marks success; if the log call throws, this line is never reached.
        continuation.setResult(null);
    }
}
