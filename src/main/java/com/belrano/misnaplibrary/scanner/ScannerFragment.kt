/*
 * Hosts a check-scanning camera screen: onCreate validates the camera permission and the scanner
 * mode, and on failure finishes the activity with an error extra. Otherwise it builds a MiSnap
 * analyzer for the check side. onCreateView then wires that analyzer, a fresh single-thread
 * executor and the view binding into an AutoScanPresenter, which receives this fragment as its
 * CaptureHost. Permission results and help-screen actions arrive later and are forwarded to that
 * presenter, which stays null whenever onCreate rejected the launch.
 */
package com.belrano.misnaplibrary.scanner

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.fragment.findNavController
import camera.scanner.CameraPresenter
import app.capture.AutoScanPresenter
import app.capture.CameraControl
import app.capture.CameraViewModelFactory
import app.capture.CaptureHost
import app.capture.CapturePromptProvider
import app.capture.CaptureScreen
import app.capture.DefaultCaptureWindowCalculator
import app.capture.HelpNavigator
import com.belrano.misnaplibrary.help.HelpFragment
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ErrorReason
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScannerMode
import com.miteksystems.misnap.analyzer.MiSnapAnalyzer
import com.miteksystems.misnap.params.BaseParamMgr
import com.miteksystems.misnap.params.DocType
import config.MiSnapConfigProvider
import app.ui.binding.CameraScreenBinding
import kotlinx.coroutines.Dispatchers
import org.json.JSONObject
import scan.state.ScanResultMapper
import app.scanner.ScannerView
import app.scanner.ScannerViewModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class ScannerFragment : Fragment(), CaptureHost{

    /**
     * Set in onCreateView and cleared in onDestroyView; the presenter is built only while it is
     * non-null.
     */
    private var binding : CameraScreenBinding? = null
    private var presenter: CameraControl? = null
    private var executor: ExecutorService? = null
    private var analyzer: MiSnapAnalyzer? = null
    /**
     * Default MiSnap parameters for the chosen document type, also exposed as resultJson.
     */
    private var parameters: JSONObject? = null
    override var resultText: String = ""
    override val resultJson: JSONObject?
        get() = parameters

    /**
     * Valid only between onCreateView and onDestroyView; requesting it outside that window throws.
     */
    override val lifecycleOwner: LifecycleOwner
        get() = viewLifecycleOwner
    override val hostActivity: FragmentActivity
        get() = requireActivity()

    private lateinit var scannerMode: ScannerMode


    /**
     * Reports whether the fragment is attached to an activity, not whether the camera is running.
     */
    override fun isCameraActive(): Boolean {
        return isAdded
    }

    /**
     * Registered during field initialisation because launchers must be registered before the
     * fragment is created; the grant flag switches auto capture on the presenter, if one exists.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        presenter?.setAutoCapture(isGranted)
    }

    private fun initAnalyzer(docType: DocType) {
        parameters = BaseParamMgr.getDefaultParameters(docType)
        // Uses the application context so the analyzer does not hold the activity.
        analyzer = MiSnapAnalyzer(requireActivity().application, parameters, 0, 0, true)
    }

    // Opens the system settings page of this app
    override fun startCapture() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", requireActivity().packageName, null)
        }
        // If no activity can handle the settings intent, the call does nothing.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This local shadows the lateinit property. A missing argument or absent bundle becomes
        // -1, and a null from fromValue marks the mode as invalid.
        val scannerMode = (arguments?.getInt("extra_param_scanner_mode", -1) ?: -1).let { ScannerMode.fromValue(it) }
        when {
            // The permission check runs before mode validation, so a denied permission is reported
            // even when the mode is also bad. Errors are returned with RESULT_OK, so callers must
            // read the error extra rather than the result code.
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED -> {
                requireActivity().run {
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("extra_result_error", ScannerActivityResultContract.ScanResult.Error(ErrorReason.CameraInit("Camera Permission must be granted")))
                    })
                    finish()
                }
            }
            scannerMode == null -> {
                requireActivity().run {
                    setResult(Activity.RESULT_OK, Intent().apply {
                            putExtra("extra_result_error", ScannerActivityResultContract.ScanResult.Error(ErrorReason.CameraInit("Invalid Mode was provided")))
                    })
                    finish()
                }
            }
            else -> {
                // The lateinit property is assigned only on this branch, and onCreateView reads it
                // only when the analyzer exists, so it is initialised by then.
                this.scannerMode = scannerMode
                initAnalyzer((when(scannerMode){
                    ScannerMode.CHECK_FRONT -> DocType("CheckFront")
                    ScannerMode.CHECK_BACK -> DocType("CheckBack")
                }))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Each view creation gets a new executor, and onDestroyView shuts it down.
        executor = Executors.newSingleThreadExecutor()
        // A missing key gives 20000 ms, and a null bundle gives TimeUnit's 20 seconds, which is
        // the same value.
        val helpTimeout = arguments?.getLong(
            "extra_param_help_window_auto_display_time_in_millis",
            20000L
        ) ?: TimeUnit.SECONDS.toMillis(20)
        val allowManual = arguments?.getBoolean("extra_param_allow_manual_capture_initially", false) ?: false
        val recycleResultImage = arguments?.getBoolean("extra_param_allow_result_image_recycling", false) ?: false
        binding = CameraScreenBinding.inflate(inflater, container, false)
        val root = binding!!.root
        // The analyzer is null when onCreate finished the activity; the view is then returned
        // without a presenter.
        if (analyzer != null && executor != null) {
            // This view model is scoped to the fragment and built with the analyzer, while the
            // next one is shared with the activity.
            val firstViewModel: CaptureScreen by viewModels { CameraViewModelFactory(analyzer!!) }
            val secondViewModel: ScannerView by activityViewModels<ScannerViewModel>()
            presenter = AutoScanPresenter(
                host = this,
                permissionLauncher = permissionLauncher,
                vm = firstViewModel,
                scannerVm = secondViewModel,
                cameraPresenter = CameraPresenter(binding!!, this, executor!!, DefaultCaptureWindowCalculator(), scannerMode),
                helpNavigator = HelpNavigator(requireActivity(), findNavController()),
                promptProvider = CapturePromptProvider(requireContext(), scannerMode),
                mapper = ScanResultMapper,
                helpTimeoutMs = helpTimeout,
                allowManualInitially = allowManual,
                recycleResultImage = recycleResultImage,
                resourcesProvider = MiSnapConfigProvider.getInstance(requireContext().applicationContext),
                chooseDispatcher = Dispatchers.IO,
            )
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view hierarchy. shutdown lets queued tasks finish but
        // rejects new ones.
        binding = null
        executor?.shutdown()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Payloads that are missing or not a HelpAction are ignored by the safe cast; other
        // actions reach the presenter only if one was built.
        setFragmentResultListener("help_action_request_key") { _, bundle ->
            when (val action = bundle.get("help_action_result_key") as? HelpFragment.HelpAction) {
                null -> return@setFragmentResultListener
                else -> presenter?.onHelpAction(action)
            }
        }
    }

    companion object
}
