/*
 * Keeps only Captured values from a CaptureResult stream and forwards them; every other
 * CaptureResult subtype is dropped.
 */
package app.capture

import kotlinx.coroutines.flow.FlowCollector

class ResultTypeFilter(
    private val downstream: FlowCollector<CaptureResult.Captured>
) : FlowCollector<CaptureResult> {

    override suspend fun emit(value: CaptureResult) {
        if (value is CaptureResult.Captured) {
            downstream.emit(value)
        }
    }

}
