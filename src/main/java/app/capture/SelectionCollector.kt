/*
 * Applies each camera configuration to the view by comparing it with the presenter's last stored
 * state, so only the changed parts are redrawn. The stored state is replaced at the end, and later
 * comparisons and other collectors read it.
 */
package app.capture

import app.flash.FlashIndicator
import kotlinx.coroutines.flow.FlowCollector

internal class SelectionCollector(private val presenter: AutoScanPresenter) : FlowCollector<CameraConfigState> {
    override suspend fun emit(value: CameraConfigState) {
        val p = presenter
        // A toggle change restarts auto scan and picks the toggle shown: auto or manual when auto
        // scan is enabled, otherwise AUTO_ONLY. With no stored state, this branch runs unless the
        // new toggle is also null.
        if (value.scanModeToggleState != p.state?.scanModeToggleState) {
            p.restartAutoScan(value.isAutoMode)
            p.view.setFlashEnabled(p.stringProvider.getInstructionsText(value.isAutoMode))
            when {
                p.isAutoScanEnabled -> {
                    if (value.isAutoMode) {
                        p.view.setMode(ScanMode.TOGGLE_AUTO_SELECTED)
                    } else {
                        p.view.setMode(ScanMode.TOGGLE_MANUAL_SELECTED)
                    }
                }
                else -> p.view.setMode(ScanMode.AUTO_ONLY)
            }

        }
        // The overlay is redrawn on the first emission or when the flash flag flips; for example,
        // going from false to true redraws it with FlashIndicator.ON.
        if (p.state == null || value.isFlashOn != p.state?.isFlashOn) {
            p.view.setOverlay(
                p.view.isCaptureActive(),
                value.isFlashOn,
                if (value.isFlashOn) FlashIndicator.ON else FlashIndicator.OFF,
            )
        }
        // Stored last so that both checks above compare against the previous value.
        p.state = value
    }
}
