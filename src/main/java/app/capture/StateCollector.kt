/*
 * Drives the capture screen from scanner state changes: each state is logged and then mapped to
 * view updates, hint jobs, result submission, error display or camera start. It shares mutable
 * presenter fields with other collectors: pendingText, observeJob and the camera state written by
 * SelectionCollector. So hint timing and the recorded torch mode depend on what those collectors
 * have done. Hint jobs run in the injected scope rather than inside emit, so emit returns while a
 * hint is still on screen.
 */
package app.capture

import app.capture2.MiSnapOrientation
import app.capture2.MibiDataInfo
import app.capture2.logDebug
import app.capture2.logError
import com.belrano.misnaplibrary.help.HelpFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

/** Collects [ScannerState] transitions and dispatches UI/bitmap handling. */
internal class StateCollector(
    private val scope: CoroutineScope,
    private val presenter: AutoScanPresenter,
) : FlowCollector<ScannerState> {

    override suspend fun emit(value: ScannerState) {
        scope.logDebug("State: $value")
        val p = presenter
        when (value) {
            ScannerState.Idle -> Unit
            is ScannerState.PermissionRequired ->
                p.view.showPermissionRationale(value.showRationale)
            ScannerState.Stop -> {
                // Clears the remembered hint so the same text can be shown again after scanning
                // resumes.
                p.pendingText = null
                p.view.setAutoCapture(true)
            }
            is ScannerState.Scanning -> {
                val hints = value.hintWarnings
                // A null hint list means no frame problems, so the remembered text is cleared and
                // any running hint job is cancelled.
                if (hints == null) {
                    p.pendingText = null
                    p.observeJob?.cancel()
                    p.view.setAutoCapture(false)
                } else {
                    // Only the first hint is described, and an empty list leaves everything
                    // unchanged.
                    val hint = hints.firstOrNull()
                    if (hint != null) {
                        val text = p.stringProvider.describeFrameChecks(hint)
                        val job = p.observeJob
                        // A new hint starts only when no hint job is running and its text is
                        // non-empty and differs from the last one. For example, the same text
                        // repeated after its three-second job ends is not shown again until
                        // pendingText is cleared.
                        if (job == null || !job.isActive) {
                            if (text != p.pendingText && text.isNotEmpty()) {
                                p.pendingText = text
                                p.observeJob = scope.launch { hintDelay(p, text) }
                            }
                        }
                    }
                }
            }
            is ScannerState.FrameCaptured -> {
                // The torch mode recorded below reads the stored state rather than the view, so
                // turning the torch off here does not change it.
                p.view.setTorch(false)
                val err = value.warnings
                val info = MibiDataInfo(
                    err,
                    MiSnapOrientation.from(p.fragment.captureOrientation()),
                    value.fromPreview,
                    p.fragment.documentType(),
                    when {
                        // NA when capture is inactive; otherwise ON or OFF from the last stored
                        // flash flag, with a missing state counting as OFF.
                        !p.view.isCaptureActive() -> MibiDataInfo.TorchMode.NA
                        p.state?.isFlashOn == true -> MibiDataInfo.TorchMode.ON
                        else -> MibiDataInfo.TorchMode.OFF
                    },
                    value.bitmap.width,
                    value.bitmap.height,
                    deviceKnownRotated = true,
                    isFirstImage = true,
                    shouldSaveImage = true,
                    versionName = p.buildDataProvider.versionName(),
                    fullVersion = p.fragment.extraData(),
                )
                p.view.onCaptureFinished()
                // The result goes to the result view model before the router opens the result
                // screen.
                p.resultViewModel.submitResult(value.bitmap, value.frameFromPreview, info, p.isEnabled)
                p.router.openResult()
            }
            is ScannerState.ScanError -> {
                scope.logError(value.errorReason.message)
                p.resultViewModel.showError(value.errorReason)
            }
            is ScannerState.StartCamera -> {
                // With the help screen requested, the torch is turned off, info help is opened and
                // then retake is called. Otherwise auto scan restarts in the stored mode, or false
                // if there is no state.
                if (value.displayHelpScreen) {
                    p.viewModel.setTorchEnabled(false)
                    p.router.openHelp(HelpFragment.HelpType.INFO)
                    p.viewModel.retake()
                } else {
                    p.restartAutoScan(p.state?.scanModeToggleState?.let { it.isAutoMode } == true)
                }
                // When the view is already processing, camera setup is skipped, but the help or
                // restart steps above have already run.
                if (p.view.isProcessing()) return
                // emit suspends here until the future is fetched on the I/O dispatcher, then
                // continues on the caller's context to pass it to showResult.
                val provider = withContext(p.ioDispatcher) {
                    futureGet(p)
                }
                p.view.showResult(1920, 1080, p.cameraFutureProvider, provider)
            }
            else -> Unit
        }
    }
}
