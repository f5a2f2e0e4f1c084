/*
 * Stores each emitted capture mode in the view model and then applies the matching toggle. AUTO
 * selects the auto toggle and any other mode selects the manual one. The current flash flag is
 * kept, and a null state counts as off.
 */
package app.capture

import kotlinx.coroutines.flow.FlowCollector

internal class ModeCollector(private val presenter: AutoScanPresenter) : FlowCollector<CaptureMode> {
    override suspend fun emit(value: CaptureMode) {
        presenter.viewModel.setMode(value)
        presenter.viewModel.applyMode(
            when {
                value == CaptureMode.AUTO -> ScanMode.TOGGLE_AUTO_SELECTED
                else -> ScanMode.TOGGLE_MANUAL_SELECTED
            },
            presenter.state?.isFlashOn == true,
        )
    }
}
