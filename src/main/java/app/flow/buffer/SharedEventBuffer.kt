/*
 * Exposes a Channel as both a Flow and a FlowCollector, so each emitted value reaches exactly one
 * collector rather than being broadcast. When the buffer is full, emit either suspends or drops
 * values, depending on the overflow policy.
 */
package app.flow.buffer

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow

private class SharedEventBuffer(
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : Flow<Any?>, FlowCollector<Any?> {

    private val channel = Channel<Any?>(capacity, onBufferOverflow)
    private val flow = channel.receiveAsFlow()

    override suspend fun collect(collector: FlowCollector<Any?>) = flow.collect(collector)

    override suspend fun emit(value: Any?) {
        channel.send(value)
    }
}
