/*
 * Flips the flash flag and reapplies the current mode, then tracks the new value. A stored flash
 * of false becomes true, while true or no state gives false. A missing toggle falls back to
 * AUTO_ONLY.
 */
package app.capture

import app.tracking.TrackingEvent
import kotlinx.coroutines.flow.FlowCollector

internal class ToggleCollector(private val presenter: AutoScanPresenter) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val newValue = presenter.state?.isFlashOn == false
        presenter.viewModel.applyMode(presenter.state?.scanModeToggleState ?: ScanMode.AUTO_ONLY, newValue)
        presenter.tracker.track(TrackingEvent.ButtonClickFlash(newValue))
    }
}
