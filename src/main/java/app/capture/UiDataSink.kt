/*
 * Records each UIData value with the presenter's capture journey tracker as a
 * ScannerState.CameraUiData entry; the tracker is fetched again per value.
 */
package app.capture

import com.belrano.misnaplibrary.scanner.ScannerContract
import fm.FlowCollector
import scan.state.ScannerState

internal class UiDataSink(
    private val presenter: AutoScanPresenter
) : FlowCollector<ScannerContract.UIData> {

    override suspend fun emit(value: ScannerContract.UIData) {
        val data = value
        val tracker = presenter.getCaptureJourneyTracker()
        tracker.track(ScannerState.CameraUiData(data))
    }
}
