/*
 * Drives a document scanner around MiSnapAnalyzer. Live preview frames come in through showError
 * and are analyzed on analysisDispatcher, while manual captures come in through showPreview and
 * are analyzed once. Each result becomes a ScannerState that is published through scanResultState.
 * Both paths share analysisJob: showError skips a frame while a job is active, and showPreview
 * cancels the running job. Mode and flash settings live in scanModeState and are written by
 * applyMode. Tracking events go to captureJourneyTracker, with lastReadyState and lastTorchState
 * suppressing repeated values.
 */
package app.capture

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.capture2.logDebug
import app.capture2.logError
import app.config.ConfigLoader
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import com.miteksystems.misnap.analyzer.MiSnapAnalyzer
import com.miteksystems.misnap.analyzer.MiSnapAnalyzerResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import scan.state.ScanResultMapper as BillLocalSource
import scan.state.ScannerState.ButtonClickClose
import scan.state.ScannerState.ButtonClickModeToggle
import scan.state.ScannerState.CameraPermission
import scan.state.ScannerState.FlashHardware
import app.capture.CaptureToggle as ScanMode

internal class MiSnapScannerViewModel(
    private val miSnapAnalyzer: MiSnapAnalyzer,
    private val preferencesLocalDataSource: ConfigLoader,
    private val captureJourneyTracker: BillLocalSource,
    private val analysisDispatcher: CoroutineDispatcher
) : ViewModel(), CaptureScreen {

    companion object {
        /**
         * Minimum time an auto analysis job stays active; with 300 ms of processing it waits
         * another 700 ms, and showError drops every frame during that time.
         */
        private const val ANALYSIS_DELAY_MS = 1000L
    }

    /**
     * Starts as Idle, but becomes ScanError during init if the analyzer fails to initialize, and
     * showError then rejects every frame.
     */
    private val scanResultState = MutableStateFlow<ScannerState>(ScannerState.Idle)
    /**
     * Default configuration is auto-only with the flash on, until applyMode replaces it.
     */
    private val scanModeState = MutableStateFlow(CameraConfigState(
        scanModeToggleState = ScanMode.AUTO_ONLY,
        isFlashOn = true
    ))

    /**
     * Holds the job of whichever path ran last; its isActive flag is what throttles frames and
     * what manual capture cancels.
     */
    private var analysisJob: Job? = null
    /**
     * Gate read by showError and written by setTorchEnabled; while false, no preview frame is
     * analyzed.
     */
    private var autoScanAllowed: Boolean = true
    private var captureReady: Boolean = false
    /**
     * Holds the last value sent to the tracker; null means nothing has been sent yet, so the first
     * call always tracks.
     */
    private var lastReadyState: Boolean? = null
    private var lastTorchState: Boolean? = null


    init {
        autoScanAllowed = true

        if (!miSnapAnalyzer.init()) {
            scanResultState.value = ScannerState.ScanError(
                ScannerActivityResultContract.ErrorReason.CameraInit(
                    "Failed to initialize MiSnap SDK"
                )
            )
        }
    }

    /**
     * Runs inside the analysis job. A passing frame yields FrameCaptured only when the current
     * state equals a fresh Scanning(); otherwise it yields Scanning(). So a capture needs a
     * success that follows a state equal to Scanning().
     */
    private fun analyzeFrame(imageResult: FrameResult.ProcessedFrame, clockwiseRotationDegrees: Int): ScannerState {

        // Orientation is set before every analyze call, so a changed device rotation applies to
        // this frame.
        miSnapAnalyzer.setOrientation(imageResult.format, clockwiseRotationDegrees)

        val miSnapAnalyzerResult: MiSnapAnalyzerResult = miSnapAnalyzer.analyze(
            imageResult.byteArray,
            imageResult.width,
            imageResult.height,
            imageResult.rotationDegrees
        )

        return if (miSnapAnalyzerResult.analyzeSucceeded()) {
            logDebug("Analyze Success!!! : " + miSnapAnalyzerResult.extraInfo)
            if (getCaptureFlow().value == ScannerState.Scanning()) {
                val bitmap = imageResult.bitmap
                if (bitmap != null) {
                    ScannerState.FrameCaptured(
                        bitmap = bitmap,
                        frameFromPreview = imageResult.byteArray,
                        fromPreview = true,
                        warnings = miSnapAnalyzerResult.frameChecksFailed
                    )
                } else {
                    // Publishing this error state stops further auto analysis, because showError
                    // rejects frames while a ScanError is shown.
                    ScannerState.ScanError(
                        ScannerActivityResultContract.ErrorReason.AutoCaptureFailure("Bitmap Null")
                    )
                }
            } else {
                ScannerState.Scanning()
            }
        } else {
            logError("CHECKS: " + miSnapAnalyzerResult.frameChecksFailed)
            // Get user-friendly feedback for the failed checks
            ScannerState.Scanning(MiSnapAnalyzerResult.getRankedWarnings(miSnapAnalyzerResult.frameChecksFailed))
        }
    }

    /**
     * Only reloads the configuration; scanner state is not reset here.
     */
    override fun retake() {
        viewModelScope.launch {
            preferencesLocalDataSource.loadConfig()
        }
    }

    /**
     * Ignored in auto mode. Otherwise it cancels any running job so that the manual shot
     * supersedes a pending auto analysis.
     */
    override fun showPreview(capturedImage: CaptureResult.Captured, rotationDegrees: Int) {
        if (getCaptureState().value.isAutoMode) {
            logError("Auto mode is on, discard manual processing")
            return
        }
        // Cancel any existing analysis job first
        if (analysisJob?.isActive == true) {
            logError("JOB ALREADY RUNNING")
            analysisJob?.cancel()
        }
        analysisJob = viewModelScope.launch (analysisDispatcher) {
            try {
                miSnapAnalyzer.setOrientation(capturedImage.rotationDegrees, rotationDegrees)
                val miSnapAnalyzerResult: MiSnapAnalyzerResult = miSnapAnalyzer.onManualPictureTaken(capturedImage.byteArray)
                logDebug("Captured Image Manually. Is analyze success: ${miSnapAnalyzerResult.analyzeSucceeded()}, corners: ${miSnapAnalyzerResult.fourCorners}"
                )
                // FrameCaptured is published even when the analysis failed; the failed checks
                // travel along as warnings.
                getCaptureFlow().value = ScannerState.FrameCaptured(
                    bitmap = capturedImage.bitmap,
                    frameFromPreview = capturedImage.byteArray,
                    fromPreview = false,
                    warnings = miSnapAnalyzerResult.frameChecksFailed
                )
            } catch (e: Exception) {
                val message = "Manual Capture Analysis Error: ${e.message}"
                logError(message)
                getCaptureFlow().value = ScannerState.ScanError(
                    ScannerActivityResultContract.ErrorReason.ManualCaptureFailure(message)
                )
            }
        }
    }

    override fun setMode(scanAutoMode: CaptureMode) {
        viewModelScope.launch {
            captureJourneyTracker.track(ButtonClickModeToggle(scanAutoMode, captureReady))
        }
    }

    /**
     * Disabling cancels any in-flight analysis and blocks showError until the flag is enabled
     * again.
     */
    override fun setTorchEnabled(enabled: Boolean) {
        if (!enabled) {
            analysisJob?.cancel()
        }
        autoScanAllowed = enabled
    }

    override fun setOverlayVisible(visible: Boolean) {
        viewModelScope.launch {
            // The comparison runs inside the coroutine, so a value equal to the last tracked one
            // sends no event.
            if (lastTorchState != visible) {
                lastTorchState = visible
                captureJourneyTracker.track(FlashHardware(visible))
            }
        }
    }

    override fun applyMode(
        scanModeToggleState: ScanMode, flashOn: Boolean
    ) {
        // Replaces the whole config state; switching to manual also sets Stop, which ends the auto
        // scanning flow.
        getCaptureState().value = CameraConfigState(
            scanModeToggleState = scanModeToggleState,
            isFlashOn = flashOn
        )
        if (scanModeToggleState.isManualMode()) {
            getCaptureFlow().value = ScannerState.Stop
        }
    }

    override fun getCaptureState(): MutableStateFlow<CameraConfigState> {
        return scanModeState
    }

    override fun getCaptureFlow(): MutableStateFlow<ScannerState> = scanResultState

    override fun capture() {
        viewModelScope.launch {
            captureJourneyTracker.track(ButtonClickClose)
            // Set after the close event is tracked; later mode-toggle events report it.
            captureReady = true
        }
    }

    /**
     * The guards run in order: gate flag, manual mode, active job, then a terminal state. Only a
     * frame that passes all of them starts an analysis job.
     */
    override fun showError(previewFrame: FrameResult.ProcessedFrame, rotationDegrees: Int) {
        if (!autoScanAllowed) {
            logError("Auto Scanned Currently Blocked"
            )
            return
        }

        if (getCaptureState().value.isManualMode) {
            logError("Can't get frames in Manual Mode"
            )
            return
        }

        // Skip this frame while an analysis job is still running
        if (analysisJob?.isActive == true) {
            logError("JOB ALREADY RUNNING")
            return
        }

        val currentState = getCaptureFlow().value
        // Supress updates if an errored frame is already displayed, or the frame is already captured
        if (currentState is ScannerState.ScanError || currentState is ScannerState.FrameCaptured) {
            logError("Analysis Disabled"
            )
            return
        }

        analysisJob = viewModelScope.launch (analysisDispatcher) {
            try {
                val startTime = System.currentTimeMillis()
                val newState = analyzeFrame(previewFrame, rotationDegrees)

                // The state is published before the delay, so the UI updates at once while the job
                // stays active for throttling.
                getCaptureFlow().value = newState

                // Keep a minimum interval between frame analyses
                val processingTime = System.currentTimeMillis() - startTime
                val delayTime =
                    ANALYSIS_DELAY_MS - processingTime
                if (delayTime > 0) {
                    delay(delayTime)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                val message = "Frame Analysis Error: ${e.message}"
                logError(message
                )
                getCaptureFlow().value = ScannerState.ScanError(
                    ScannerActivityResultContract.ErrorReason.AutoCaptureFailure(message)
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the analyzer that was initialized in init.
        miSnapAnalyzer.deinit()
    }

    override fun dismiss() {
        viewModelScope.launch {
            // The granted-permission event is tracked once per view model, however often dismiss
            // runs.
            if (lastReadyState != true) {
                lastReadyState = true
                captureJourneyTracker.track(CameraPermission(true))
            }
            // The help screen is shown when loadDefaults returns false.
            getCaptureFlow().value = ScannerState.StartCamera(displayHelpScreen = !preferencesLocalDataSource.loadDefaults())
        }
    }

    override fun setLoading(showRationale: Boolean) {
        viewModelScope.launch {
            // Unlike dismiss, the denial event is tracked on every call.
            captureJourneyTracker.track(CameraPermission(false))
            getCaptureFlow().value = ScannerState.PermissionRequired(showRationale)
        }
    }
}
