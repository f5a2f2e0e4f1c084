package app.logging

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

object FlowCombine {
    /** A flow that keeps no replay and drops the newest value while its one-slot buffer is full. */
    fun <T> newDropLatestFlow(): MutableSharedFlow<T> =
        MutableSharedFlow(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_LATEST)
}
