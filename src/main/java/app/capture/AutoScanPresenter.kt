/*
 * Connects a capture screen's view and view model to its hosting fragment, and handles the camera
 * permission check. Construction registers the presenter as an observer of the fragment's view
 * lifecycle, sets the initial overlay and title, and starts one coroutine per flow through the
 * view lifecycle owner; each collector is handed this presenter. On ON_START, the camera
 * permission decides between calling viewModel.dismiss() and launching the permission request.
 * ON_STOP clears the cached config state, and ON_DESTROY detaches the observer. The auto-scan
 * timer lives in a single job that resetAutoScanJob cancels and may replace.
 */
package app.capture

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.camera.CameraFutureProvider
import app.capture2.BuildDataProvider
import app.capture2.DefaultBuildDataProvider
import app.capture2.throttle
import app.capture2.throttleDefault
import app.scanner.ScannerView
import com.belrano.misnaplibrary.help.HelpFragment
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import scan.state.CaptureJourneyTracker

/**
 * Presenter
 * Bridge between view and fragment
 */
class AutoScanPresenter(
    internal val fragment: CaptureHost,
    private val requestCameraPermissionLauncher: ActivityResultLauncher<String>,
    private val viewModel: CaptureScreen,
    private val resultViewModel: ScannerView,
    private val view: CaptureView,
    private val router: HelpControl,
    private val stringProvider: InstructionsProvider,
    private val captureJourneyTracker: CaptureJourneyTracker,
    private val timeoutMillis: Long,
    private var autoScanEnabled: Boolean,
    private val enabled: Boolean,
    private val buildDataProvider: BuildDataProvider = DefaultBuildDataProvider(),
    private val cameraFutureProvider: CameraFutureProvider,
    private val ioDispatcher: CoroutineDispatcher
) : CameraControl, LifecycleEventObserver {
    private var pendingText: String? = null
    /**
     * Internal so other code in the module can reach it; reset to null on every ON_STOP, so a
     * value never survives a stop/start cycle.
     */
    internal var state: CameraConfigState? = null
    /**
     * Holds the running timer coroutine, if any; only resetAutoScanJob assigns it.
     */
    private var autoScanJob: Job? = null
    private var observeJob: Job? = null

    companion object {}

    init {
        // Registered first because the lifecycle replays events up to its current state, so an
        // already-started view delivers ON_START here before any flow is observed.
        fragment.viewLifecycleOwner.lifecycle.addObserver(this)
        view.setOverlay(false, false, 0)
        view.setStatusText(stringProvider.getTitle())
        observeStateFlows()
        observeCameraFlows()
        observeViewFlows()
    }

    /**
     * Order of steps: the flag is set and the torch is turned off before the help listener is set
     * to AUTO_SCAN_HELP and a capture is requested.
     */
    private fun showAutoScanHelp() {
        autoScanEnabled = true
        viewModel.setTorchEnabled(false)
        router.setInstructionsListener(HelpFragment.HelpType.AUTO_SCAN_HELP)
        viewModel.capture()
    }

    private fun observeStateFlows() {
        fragment.viewLifecycleOwner.launchWhenStarted {
            viewModel.captureFlow.collect(StateCollector(this, this@AutoScanPresenter))
        }
        // A separate coroutine per flow lets each collector run independently of the others.
        fragment.viewLifecycleOwner.launchWhenStarted {
            viewModel.captureState.collect(SelectionCollector(this@AutoScanPresenter))
        }
    }

    private fun observeCameraFlows() {
        fragment.viewLifecycleOwner.launchWhenStarted {
            view.errorState.throttleDefault().collect(PermissionCollector(this@AutoScanPresenter))
        }
        fragment.viewLifecycleOwner.launchWhenStarted {
            view.autoCaptureState.throttleDefault().collect(ResumeCollector(this@AutoScanPresenter))
        }
        fragment.viewLifecycleOwner.launchWhenStarted {
            fm.j_2.r(view.resultState).collect(ModeCollector(this@AutoScanPresenter))
        }
        fragment.viewLifecycleOwner.launchWhenStarted {
            view.sessionState.throttleDefault().collect(ToggleCollector(this@AutoScanPresenter))
        }
        fragment.viewLifecycleOwner.launchWhenStarted {
            view.instructionState.throttleDefault().collect(ResetCollector(this@AutoScanPresenter))
        }
        fragment.viewLifecycleOwner.launchWhenStarted {
            view.frameState.throttleDefault().collect(CancelCollector(this@AutoScanPresenter))
        }
    }

    private fun observeViewFlows() {
        fragment.viewLifecycleOwner.launchWhenStarted {
            fm.j_2.r(view.captureProgress.filterEnabled())
                .filterIntCode()
                .collect(EventCollector(this@AutoScanPresenter))
        }
        // Filtered twice before a fixed 100 ms throttle, which is tighter than the default
        // throttle used on the other view flows.
        fragment.viewLifecycleOwner.launchWhenStarted {
            view.helpState.filterActiveState()
                .filterCaptureState()
                .throttle(timeoutMillis = 100L)
                .collect(OrientationStateSink(this@AutoScanPresenter))
        }
        fragment.viewLifecycleOwner.launchWhenStarted {
            view.documentState.mapResultType()
                .throttleDefault()
                .collect(OrientationUpdateSink(this@AutoScanPresenter))
        }
        fragment.viewLifecycleOwner.launchWhenStarted {
            view.torchState.filterScanResult()
                .collect(ScanResultHandler(this@AutoScanPresenter))
        }
        fragment.viewLifecycleOwner.launchWhenStarted {
            fm.j_2.r(fm.j_2.z(view.loadingState.filterUiData()))
                .collect(UiDataSink(this@AutoScanPresenter))
        }
    }

    /**
     * The cancel and relaunch run inside a new coroutine, so they happen when it is dispatched,
     * not synchronously. Cancelling first keeps at most one timer alive. With restart = false the
     * call only stops the timer. The new job is a child of that outer coroutine and is cancelled
     * along with the view lifecycle scope.
     */
    private fun resetAutoScanJob(restart: Boolean) {
        fragment.viewLifecycleOwner.lifecycleScope
            .launch {
                autoScanJob?.cancel()
                if (!restart) return@launch
                autoScanJob = launch { TimerLoopCoroutine(this@AutoScanPresenter) }
            }
    }

    /**
     * true dismisses at once. false sets loading to true only when Android says a rationale for
     * CAMERA should be shown; otherwise it sets loading to false.
     */
    override fun setAutoCapture(autoCapture: Boolean) {
        if (autoCapture) viewModel.dismiss()
        else if (fragment.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) viewModel.setLoading(
            true
        ) else viewModel.setLoading(false)
    }

    override fun onHelpAction(helpActionResult: HelpFragment.HelpAction) {
        // Runs in the view lifecycle scope, so a pending help action is cancelled when the view is
        // destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            handleHelpAction(helpActionResult, this@AutoScanPresenter)
        }
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                // The first matching branch wins. An old SDK or an already granted permission both
                // end in dismiss(), and only the remaining case prompts.
                when {
                    // Runtime permission checks only apply from API 23 on
                    buildDataProvider.getSdkVersion() < Build.VERSION_CODES.M -> {
                        viewModel.dismiss()
                    }

                    ContextCompat.checkSelfPermission(
                        fragment.requireContext(),
                        Manifest.permission.CAMERA
                    ) == PackageManager.PERMISSION_GRANTED -> {
                        viewModel.dismiss()
                    }

                    else -> {
                        // The result is delivered to whoever registered this launcher, not to this
                        // method.
                        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }

                }
            }
            Lifecycle.Event.ON_STOP -> {
                // ON_START does not restore this value; it stays null until something sets it
                // again.
                state = null
            }
            Lifecycle.Event.ON_DESTROY -> {
                // Detaches the presenter so that no further events reach it once the view
                // lifecycle has ended.
                fragment.viewLifecycleOwner.lifecycle.removeObserver(this)
            }
            else -> {
            }
        }
    }
}
