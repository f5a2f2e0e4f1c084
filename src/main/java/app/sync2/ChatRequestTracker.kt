/*
 * Feeds request IDs through tryEmit, which does not suspend, into one shared flow that getResult
 * hands out for collecting.
 */
package app.sync2

import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.FlowCombine

class ChatRequestTracker : ResultSource {

    private val tracker = FlowCombine.newDropLatestFlow<String>()

    override fun setValue(requestId: String) {
        tracker.tryEmit(value = requestId)
    }

    override fun getResult(): MutableSharedFlow<String> {
        return tracker
    }
}
