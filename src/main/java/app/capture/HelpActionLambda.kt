/*
 * Maps each action reported by the help screen onto presenter work: tracking the button, switching
 * the scan mode, closing the screen or restarting auto scan. Mode switches keep the current flash
 * flag, and a null stored state counts as flash off.
 */
package app.capture

import app.tracking.TrackingEvent
import com.belrano.misnaplibrary.help.HelpFragment
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.handleHelpAction(
    action: HelpFragment.HelpAction,
    presenter: AutoScanPresenter,
) {
    val p = presenter
    when (action) {
        // Cancels the presenter's help job once the help screen reports it is displayed; a null
        // job means there is nothing to cancel.
        HelpFragment.HelpAction.DISPLAYED -> p.helpJob?.cancel()
        HelpFragment.HelpAction.RETRY_AUTO -> {
            p.tracker.track(TrackingEvent.ButtonClickRetryAuto)
            p.viewModel.applyMode(ScanMode.TOGGLE_AUTO_SELECTED, p.state?.isFlashOn == true)
        }
        HelpFragment.HelpAction.CANCEL_CAPTURE -> {
            p.tracker.track(TrackingEvent.HelpButtonClickCancel)
            p.router.close()
        }
        HelpFragment.HelpAction.CAPTURE_MANUALLY -> {
            p.tracker.track(TrackingEvent.ButtonClickManual)
            p.viewModel.applyMode(ScanMode.TOGGLE_MANUAL_SELECTED, p.state?.isFlashOn == true)
        }
        HelpFragment.HelpAction.DISMISSED -> {
            // Passes true only when a stored toggle state reports auto mode, and false when no
            // state or toggle exists yet. Afterwards it turns the torch back on, undoing the
            // torch-off done before help opens.
            p.restartAutoScan(p.state?.scanModeToggleState?.let { it.isAutoMode } == true)
            p.viewModel.setTorchEnabled(true)
        }
        else -> Unit
    }
}
