/*
 * Keeps the latest emissions in a replay cache so that collectors who start late still receive
 * them.
 */
package app.util2

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

// Buffers and forwards only the last (or first) emitted value.
abstract class EventBuffer<out T : Any?>(
    replay: Int = 1,
    bufferOverflow: BufferOverflow = BufferOverflow.DROP_OLDEST
) {

    private val mutableFlow = MutableSharedFlow<Any?>(replay, onBufferOverflow = bufferOverflow)

    val flow: SharedFlow<Any?> = mutableFlow.asSharedFlow()

    /**
     * Never suspends: with DROP_OLDEST the older value is evicted and the call returns true, while
     * SUSPEND can return false when collectors fall behind.
     */
    fun tryEmit(value: Any?): Boolean = mutableFlow.tryEmit(value)
}
