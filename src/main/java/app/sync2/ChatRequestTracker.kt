package app.sync2

import kotlinx.coroutines.flow.MutableSharedFlow as FlowCollector2
import app.logging.FlowCombine

class ChatRequestTracker : ResultSource {

    private val tracker = FlowCombine.newDropLatestFlow<String>()

    /**
     * The id is emitted into the same flow that result returns on every read.
     */
    override fun setValue(requestId: String) {
        result.tryEmit(value = requestId)
    }

    override val result: FlowCollector2<String>
        get() {
            return tracker
        }
}
