package scan.state

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Carries the capture journey events of the scanner to whoever reports them.
 */
object ScanResultMapper {
    private val events = MutableSharedFlow<ScannerState>(extraBufferCapacity = 64)

    fun track(state: ScannerState) {
        events.tryEmit(state)
    }

    fun resultFlow(): SharedFlow<ScannerState> = events
}
