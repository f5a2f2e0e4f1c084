package chat.feed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn

/**
 * Shares the client's connection flow on [scope] as the network indicator's state, replaying the
 * latest state to each new collector.
 */
class ShareFlowBuilder(
    private val scope: CoroutineScope,
    private val connected: Flow<Boolean>,
) {
    fun build(): SharedFlow<NetworkIndicatorState> =
        connected
            .map { if (it) NetworkIndicatorState.Connected else NetworkIndicatorState.Disconnected }
            .shareIn(scope, SharingStarted.WhileSubscribed(), replay = 1)

    enum class NetworkIndicatorState {
        None,
        Connected,
        Disconnected,
    }
}
