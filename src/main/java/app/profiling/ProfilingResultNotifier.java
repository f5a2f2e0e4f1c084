/*
 * Receives the end-of-profiling callback and logs the session id, status name and status
 * description as debug banners. It then publishes the result to a state flow that observers read
 * through getResultState.
 */
package app.profiling;

import com.lexisnexisrisk.threatmetrix.TMXProfilingHandle;
import com.lexisnexisrisk.threatmetrix.TMXStatusCode;

import app.logging.DebugLog;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ProfilingResultNotifier implements ProfilingResultSource {

    /**
     * Starts as null, so collectors see null until the first completion.
     */
    private final MutableStateFlow<TMXProfilingHandle.Result> resultState = StateFlowKt.MutableStateFlow(null);

    @Override
    public MutableStateFlow<TMXProfilingHandle.Result> getResultState() {
        return resultState;
    }

    @Override
    public void complete(TMXProfilingHandle.Result result) {
        String desc = null;
        DebugLog.debugBanner("TMX SessionID: " + (result != null ? result.getSessionID() : null));
        TMXStatusCode status;
        String name;
        // A null result or a null status leaves both name and desc null, and the banner then
        // prints "null" for them.
        if (result != null && (status = result.getStatus()) != null) {
            name = status.name();
        } else {
            name = null;
        }
        if (result != null) {
            TMXStatusCode resultStatus = result.getStatus();
            if (resultStatus != null) {
                desc = resultStatus.getDesc();
            }
        }
        DebugLog.debugBanner("TMX RESULT - Name: " + name + ", Desc: " + desc);
        // The value is published only after logging. A later completion replaces the earlier
        // result.
        getResultState().setValue(result);
    }
}
