package app.core.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Restarts the flow from [flowProvider] every time [retryTrigger] emits.
 */
fun <T> withRetry(retryTrigger: ToggleState, flowProvider: () -> Flow<T>): Flow<T> {
    // Each trigger emission cancels the running inner flow and calls flowProvider again.
    return retryTrigger.state.flatMapLatest {
        flowProvider()
    }
}
