/*
 * Gates ScannerContract.UIData on the presenter's fragment: each value is forwarded unchanged only
 * while g() returns true, otherwise dropped without buffering.
 */
package app.capture

import com.belrano.misnaplibrary.scanner.ScannerContract
import fm.FlowCollector

class UiDataEnabledFilter(
    private val downstream: FlowCollector<ScannerContract.UIData>,
    private val presenter: AutoScanPresenter
) : FlowCollector<ScannerContract.UIData> {

    override suspend fun emit(value: ScannerContract.UIData) {
        val data = value

        if (!presenter.getFragment().g()) {
            return
        }


        downstream.emit(data)
    }
}
