/*
 * Wraps a CameraState flow so every collector receives states only after they pass the
 * ScanResultEnabledFilter gate.
 */
package app.capture

import fm.Flow
import fm.FlowCollector

class ScanResultFlowCollector(
    private val upstream: Flow<CameraState>,
    private val presenter: AutoScanPresenter
) : Flow<CameraState> {

    override suspend fun collect(collector: FlowCollector<CameraState>) {
        upstream.collect(ScanResultEnabledFilter(collector, presenter))
    }
}
