/*
 * Presents an upstream CaptureResult flow as a Captured flow by routing each collection through a
 * ResultTypeFilter.
 */
package app.capture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ResultTypeFlowCollector(
    private val upstream: Flow<CaptureResult>
) : Flow<CaptureResult.Captured> {

    override suspend fun collect(collector: FlowCollector<CaptureResult.Captured>) {
        upstream.collect(ResultTypeFilter(collector))
    }
}
