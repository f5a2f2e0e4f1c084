/*
 * Exposes an upstream FrameResult flow as a ProcessedFrame flow, collecting through a
 * CaptureStateFilter so other subtypes never arrive.
 */
package app.capture

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CaptureStateFlowCollector(
    private val upstream: Flow<FrameResult>
) : Flow<FrameResult.ProcessedFrame> {

    override suspend fun collect(collector: FlowCollector<FrameResult.ProcessedFrame>) {
        upstream.collect(CaptureStateFilter(collector))
    }
}
