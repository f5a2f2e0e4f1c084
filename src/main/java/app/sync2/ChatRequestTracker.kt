package app.sync2

import kotlinx.coroutines.flow.MutableSharedFlow as FlowCollector2
import app.logging.FlowCombine

class ChatRequestTracker : ResultSource {

    private val tracker = FlowCombine.newDropLatestFlow<String>()

    /**
     * The id is emitted into the same flow that result returns on every read.
     */
    override fun setValue(requestId: String) {
        tracker.tryEmit(value = requestId)
    }

    override fun getResult(): FlowCollector2<String> {
        return tracker
    }
}
