/*
 * Wraps an upstream UIData flow so each value reaching a collector has passed the
 * UiDataEnabledFilter check, evaluated per value.
 */
package app.capture

import com.belrano.misnaplibrary.scanner.ScannerContract
import fm.Flow
import fm.FlowCollector

class UiDataFlowCollector(
    private val upstream: Flow<ScannerContract.UIData>,
    private val presenter: AutoScanPresenter
) : Flow<ScannerContract.UIData> {

    override suspend fun collect(collector: FlowCollector<ScannerContract.UIData>) {
        upstream.collect(UiDataEnabledFilter(collector, presenter))
    }
}
