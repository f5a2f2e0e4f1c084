/*
 * Narrows a FrameResult stream to ProcessedFrame values, forwarding those downstream and silently
 * discarding every other subtype.
 */
package app.capture

import kotlinx.coroutines.flow.FlowCollector

class CaptureStateFilter(
    private val downstream: FlowCollector<FrameResult.ProcessedFrame>
) : FlowCollector<FrameResult> {

    override suspend fun emit(value: FrameResult) {
        if (value is FrameResult.ProcessedFrame) {
            downstream.emit(value)
        }
    }

}
