/*
 * Passes each incoming Intent into one shared flow, which getShareTarget exposes to collectors;
 * tryEmit emits without suspending.
 */
package app.intent

import android.content.Intent
import app.logging.FlowCombine.newDropLatestFlow
import kotlinx.coroutines.flow.MutableSharedFlow

class IntentHolder : ShareHandler {

    private val store = newDropLatestFlow<Intent>()

    override fun handleIntent(intent: Intent) {
        getShareTarget().tryEmit(intent)
    }

    override fun getShareTarget(): MutableSharedFlow<Intent> = store

}
