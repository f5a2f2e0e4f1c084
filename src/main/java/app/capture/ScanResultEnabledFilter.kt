/*
 * Forwards each CameraState unchanged while the presenter's fragment g() returns true; otherwise
 * the state is discarded, not queued for later.
 */
package app.capture

import fm.FlowCollector

class ScanResultEnabledFilter(
    private val downstream: FlowCollector<CameraState>,
    private val presenter: AutoScanPresenter
) : FlowCollector<CameraState> {

    override suspend fun emit(value: CameraState) {
        val state = value

        if (!presenter.getFragment().g()) {
            return
        }

        downstream.emit(state)
    }
}
