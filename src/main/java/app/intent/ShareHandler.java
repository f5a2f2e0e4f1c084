package app.intent;

import android.content.Intent;

import flows.SharedFlow;

public interface ShareHandler {
    /**
     * SharedFlow rather than StateFlow: emissions are events with no required current value.
     */
    SharedFlow getShareTarget();

    void handleIntent(Intent intent);
}
