/*
 * Turns an Int flow into a ThermalStatus flow by collecting upstream through an IntCodeMapper
 * bound to the collector.
 */
package app.capture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IntCodeFlowCollector(
    private val upstream: Flow<Int>
) : Flow<ThermalStatus> {

    override suspend fun collect(collector: FlowCollector<ThermalStatus>) {
        upstream.collect(IntCodeMapper(collector))
    }
}
