/*
 * Receives incoming Intents through handleIntent and publishes share targets as a SharedFlow of
 * Intents.
 */
package app.intent;

import android.content.Intent;

import kotlinx.coroutines.flow.SharedFlow;

public interface ShareHandler {
    SharedFlow<Intent> getShareTarget();

    void handleIntent(Intent intent);
}
