/*
 * Runs a back-camera CameraX screen on top of a view binding. View clicks, toggle changes and
 * thermal-status changes become cold callbackFlows. Analysis frames, captured images, camera state
 * and layout snapshots are published through MutableStateFlows that callers read via the
 * CaptureView getters. The expected order is: showResult; then, after layout, scale factors are
 * computed, the dimView window is resized and, once the provider future completes, preview,
 * raw-data analysis and still capture are bound to the fragment's view lifecycle. takePicture
 * needs that binding to have set imageCapture, and clearOverlay resets state and shuts down the
 * executor shared by analysis and capture.
 */
package camera.scanner

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.PowerManager
import android.util.Size
import android.view.View
import android.view.animation.AnimationUtils
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.capture.CameraState
import app.capture.CaptureMode
import app.capture.CaptureResult
import app.capture.CaptureToggle
import app.capture.CaptureView
import app.capture.CaptureWindowCalculator
import app.capture.FrameResult
import app.capture2.cropRotated
import app.capture2.extractPlaneBytes
import app.capture2.logDebug
import app.capture2.logError
import app.resources.Animations
import app.scanner2.ScannerFactory
import app.ui.binding.CameraScreenBinding
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import com.belrano.misnaplibrary.scanner.ScannerContract.CaptureButtonUiData
import com.belrano.misnaplibrary.scanner.ScannerContract.UIData
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import java.util.concurrent.ExecutorService

/**
 * cameraExecutor is the one executor used by the analyzers and by still-capture callbacks, so
 * shutting it down in clearOverlay affects all of them; scannerMode reaches only the raw-data
 * scanner.
 */
class CameraPresenter(
    private val binding: CameraScreenBinding,
    private val fragment: Fragment,
    private val cameraExecutor: ExecutorService,
    private val previewSizeCalculator: CaptureWindowCalculator,
    private val scannerMode: ScannerActivityResultContract.ScannerMode,

    ) : CaptureView {

    /**
     * Every preview surface starts hidden and the hint starts transparent, so nothing shows until
     * showResult, setCaptureMode or showMessage reveals it.
     */
    init {
        binding.previewImage.visibility = View.GONE
        binding.previewView.visibility = View.GONE
        binding.hintText.alpha = 0f
    }

    /**
     * Ratios of dimView size to previewView size, written in onPreviewLaidOut; the default of 1
     * means no scaling. createBitmapAnalyzer passes the current values when it builds its scanner,
     * so later changes do not reach a scanner that already exists.
     */
    private var scaleX: Float = 1f
    private var scaleY: Float = 1f

    /**
     * Non-null from a successful bind until clearOverlay; isProcessing reports exactly this, and
     * torch calls do nothing while it is null.
     */
    private var camera: Camera? = null
    /**
     * Assigned only in bindCameraUseCases, so calling takePicture before binding throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageCapture: ImageCapture

    /**
     * While collected, emits PowerManager thermal status codes; if the service is unavailable it
     * never emits but stays open until cancelled, and the listener is removed on close.
     */
    private val cameraStatusFlow: Flow<Int> = callbackFlow {
        val powerManager =
            binding.root.context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val callback = PowerManager.OnThermalStatusChangedListener { status ->
            trySend(status)
        }
        if (powerManager != null) {
            powerManager.addThermalStatusListener(callback)
        }
        awaitClose { powerManager?.removeThermalStatusListener(callback) }
    }

    /**
     * Emits the captureButton tag cast to Boolean, so setFlashEnabled must have set the tag before
     * the first click. This flow, and every click flow below, replaces the view's single click
     * listener: only the latest collector receives clicks, and closing any collector clears the
     * listener.
     */
    private val captureButtonFlow: Flow<Boolean> = callbackFlow {
        val view = binding.captureButton
        view.setOnClickListener { trySend(it.tag as Boolean) }
        awaitClose { view.setOnClickListener(null) }
    }

    /**
     * previewImage is visible only in the manual-selected toggle state, so clicks arrive only
     * then.
     */
    private val flashFlow: Flow<Unit> = callbackFlow {
        val view = binding.previewImage
        view.setOnClickListener { trySend(Unit) }
        awaitClose { view.setOnClickListener(null) }
    }

    /**
     * Only checked events are forwarded, so the button that becomes unchecked adds no second
     * event; IDs other than the two buttons are ignored. Because this uses add/remove rather than
     * a single setter, several collectors can coexist.
     */
    private val toggleFlow: Flow<CaptureMode> = callbackFlow {
        val view = binding.modeToggleGroup
        val listener = MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                when (checkedId) {
                    binding.primaryButton.id -> trySend(CaptureMode.AUTO)
                    binding.secondaryButton.id -> trySend(CaptureMode.MANUAL)
                }
            }
        }
        view.addOnButtonCheckedListener(listener)
        awaitClose { view.removeOnButtonCheckedListener(listener) }
    }

    /**
     * Sends Unit for each click on switchImage, which setOverlay shows or hides.
     */
    private val shutterFlow: Flow<Unit> = callbackFlow {
        val view = binding.switchImage
        view.setOnClickListener { trySend(Unit) }
        awaitClose { view.setOnClickListener(null) }
    }

    /**
     * Sends Unit for each click on galleryImage.
     */
    private val switchFlow: Flow<Unit> = callbackFlow {
        val view = binding.galleryImage
        view.setOnClickListener { trySend(Unit) }
        awaitClose { view.setOnClickListener(null) }
    }

    /**
     * Sends Unit for each click on flashImage.
     */
    private val photoFlow: Flow<Unit> = callbackFlow {
        val view = binding.flashImage
        view.setOnClickListener { trySend(Unit) }
        awaitClose { view.setOnClickListener(null) }
    }

    // Define StateFlows
    private val stateFlow = MutableStateFlow<FrameResult>(FrameResult.Empty)
    /**
     * captureFlow stays Empty until a successful takePicture replaces it. errorFlow carries
     * binding and capture state from Idle to Ready or Failed. resultFlow stays null until the
     * first analyzed frame.
     */
    private val captureFlow = MutableStateFlow<CaptureResult>(CaptureResult.Empty)
    private val errorFlow = MutableStateFlow<CameraState>(CameraState.Idle)
    private val resultFlow = MutableStateFlow<UIData?>(null)

    // Expose StateFlow objects
    override fun getHelpState(): MutableStateFlow<FrameResult> = stateFlow
    /**
     * These getters return the mutable flows themselves, so callers can also write them. The
     * getters below return cold view-event flows, and each collection of those attaches its own
     * listener.
     */
    override fun getDocumentState(): MutableStateFlow<CaptureResult> = captureFlow
    override fun getTorchState(): MutableStateFlow<CameraState> = errorFlow
    override fun getLoadingState(): MutableStateFlow<UIData?> = resultFlow
    override fun getResultState(): Flow<CaptureMode> = toggleFlow
    override fun getErrorState(): Flow<Boolean> = captureButtonFlow
    override fun getSessionState(): Flow<Unit> = shutterFlow
    override fun getInstructionState(): Flow<Unit> = switchFlow
    override fun getFrameState(): Flow<Unit> = photoFlow
    override fun getAutoCaptureState(): Flow<Unit> = flashFlow
    override fun getCaptureProgress(): Flow<Int> = cameraStatusFlow

    /**
     * Cancels any running hint animation and sets the text immediately, then fades the hint to
     * full opacity over 300 ms.
     */
    override fun showMessage(message: String) {
        binding.hintText.clearAnimation()
        binding.hintText.apply {
            text = message
            animate().alpha(1f).setDuration(300)
        }
    }

    /**
     * Returns the state to Idle and drops the camera reference, so isProcessing becomes false and
     * torch calls do nothing. It then shuts down the shared executor, after which new analysis or
     * capture tasks are rejected.
     */
    override fun clearOverlay() {
        errorFlow.value = CameraState.Idle
        camera = null
        cameraExecutor.shutdown()
    }

    /**
     * Runs in a post on switchImage so the change happens on the UI thread after pending layout.
     * The torch is set in a second post so it follows the visibility change. Hiding the overlay
     * leaves the torch untouched.
     */
    override fun setOverlay(isVisible: Boolean, isFlashOn: Boolean, icon: Int) {
        binding.switchImage.post {
            if (isVisible) {
                binding.switchImage.visibility = View.VISIBLE
                binding.switchImage.setImageResource(icon)
                // Apply the torch state once the overlay is shown
                binding.root.post {
                    setTorchEnabled(isFlashOn)
                }
            } else {
                binding.switchImage.visibility = View.GONE
            }
        }
    }

    /**
     * Skipped when the fragment is detached; with no bound camera the safe call does nothing.
     */
    private fun setTorchEnabled(isFlashOn: Boolean) {
        if (fragment.isAdded) {
            camera?.cameraControl?.enableTorch(isFlashOn)
        }
    }

    /**
     * width and height are the camera output size. provider is the future whose completion gates
     * binding, and result is the provider instance actually used. Sizing is posted so previewView
     * and dimView have measured widths first.
     */
    override fun showResult(width: Int, height: Int, provider: ListenableFuture<ProcessCameraProvider>,
                            result: ProcessCameraProvider) {
        binding.captureButton.visibility = View.GONE
        binding.previewView.visibility = View.VISIBLE

        binding.root.post {
            // Adjust the overlay based on the screen's dimensions and scaling
            onPreviewLaidOut(width, height,provider,result)
        }
    }

    /**
     * True from bind until clearOverlay, whether or not the camera is open; isCaptureActive checks
     * the camera's own state instead.
     */
    override fun isProcessing(): Boolean = camera != null

    /**
     * Auto mode hides the hint instantly, while manual mode fades it out with the default
     * duration.
     */
    override fun setAutoCapture(isAutoMode: Boolean) {
        binding.hintText.clearAnimation()
        if (isAutoMode) {
            binding.hintText.alpha = 0f
        } else {
            binding.hintText.animate().alpha(0f)
        }
    }

    /**
     * Posted so toggle checks and visibility changes happen on the UI thread.
     */
    override fun setCaptureMode(mode: CaptureToggle) {
        binding.previewImage.post { applyToggleState(mode, this) }
    }

    override fun setStatusText(message: String) {
        binding.titleText.text = message
    }

    override fun setInstructionText(message: CharSequence) {
        binding.subtitleText.text = message
    }

    /**
     * Restores the initial hidden state, shows the capture button and stores the flag in its tag,
     * which captureButtonFlow emits on click.
     */
    override fun setFlashEnabled(isEnabled: Boolean) {
        binding.apply {
            previewImage.isVisible = false
            previewView.isVisible = false
            hintText.alpha = 0f
            captureButton.isVisible = true
            captureButton.tag = isEnabled
        }
    }

    /**
     * When on, shows the status layout with an animation whose fillAfter keeps the last frame, and
     * hides overlayGroup. When off, it reverses both.
     */
    override fun setTorch(isOn: Boolean) {
        binding.apply {
            statusLayout.isVisible = isOn
            if (isOn) {
                val anim = AnimationUtils.loadAnimation(root.context, Animations.statusAnimation)
                anim.fillAfter = true
                statusImage.startAnimation(anim)
            } else {
                statusImage.clearAnimation()
            }
            overlayGroup.isVisible = !isOn
        }
    }

    /**
     * The callback runs on cameraExecutor and writes captureFlow from that thread. It publishes
     * the Y-plane bytes, the rotation and a bitmap cropped from the same image. The image is
     * closed only after the result is built, so its planes are still readable during extraction
     * and cropping.
     */
    override fun takePicture() {
        imageCapture.takePicture(cameraExecutor, object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                super.onCaptureSuccess(image)
                val (yBytes, uvBuffer) = image.extractPlaneBytes()
                val bitmap = image.cropRotated(uvBuffer, 1f, 1f)
                captureFlow.value = CaptureResult.Captured(
                    yBytes,
                    image.imageInfo.rotationDegrees,
                    bitmap
                )
                image.close()
            }

            // Errors are logged and reported through errorFlow; captureFlow keeps its previous value.
            override fun onError(exception: ImageCaptureException) {
                super.onError(exception)
                logDebug("Capture Error: ${exception.message}")
                errorFlow.value = CameraState.Failed(exception.message ?: "Failed to capture image")
            }
        })
    }

    /**
     * True only when a camera is bound and its CameraInfo reports active.
     */
    override fun isCaptureActive(): Boolean = camera?.cameraInfo?.isActive == true


    // Helper functions
    private fun createUiData(provider: CameraPresenter, result: Size, width: Int, height: Int):
            UIData =
        UIData(
            screenWidth = provider.binding.root.width,
            screenHeight = provider.binding.root.height,
            resWidth = result.width,
            resHeight = result.height,
            resultWidth = width, resultHeight = height,
            previewWidth = provider.binding.dimView.width,
            previewHeight = provider.binding.dimView.height,

            flashX = provider.binding.flashImage.x,
            flashY = provider.binding.flashImage.y,
            toggleX = provider.binding.modeToggleGroup.x,
            toggleY = provider.binding.modeToggleGroup.y,
            switchX = provider.binding.switchImage.x,
            switchY = provider.binding.switchImage.y,
            galleryX = provider.binding.galleryImage.x,
            galleryY = provider.binding.galleryImage.y, buttonData = createCaptureButtonUiData())

    /**
     * Treats previewImage as the manual capture button: isCapturing is its visibility, and its
     * size and position are layout values, which are zero before layout.
     */
    private fun createCaptureButtonUiData(): CaptureButtonUiData = CaptureButtonUiData(
        isCapturing = binding.previewImage.isVisible,
        buttonWidth = binding.previewImage.width,
        buttonHeight = binding.previewImage.height,
        buttonX = binding.previewImage.x,
        buttonY = binding.previewImage.y
    )

    /**
     * Each frame from the raw-data scanner is shown on imagePreviewMock and published to
     * stateFlow, together with a fresh UIData snapshot holding the frame's width and height.
     */
    private fun createRawDataAnalyzer(result: Size) = ImageAnalysis.Builder()
        .setTargetResolution(result)
        .build().apply {
            setAnalyzer(
                cameraExecutor,
                ScannerFactory.createRawDataScanner(1f, 1f, scannerMode) { frame ->
                    ScannerFactory.displayBitmap(binding.imagePreviewMock, frame.bitmap)
                    stateFlow.value = frame
                    resultFlow.value = createUiData(this@CameraPresenter, result, frame.width,
                        frame.height)
                }
            )
        }

    /**
     * Bitmaps from this scanner are posted to imagePreviewMock so the view is updated on the UI
     * thread.
     */
    private fun createBitmapAnalyzer(result: Size):
            ImageAnalysis = ImageAnalysis.Builder().setTargetResolution(result).build()
        .apply {
            setAnalyzer(
                cameraExecutor,
                ScannerFactory.createBitmapScanner(scaleX, scaleY) { bitmap: Bitmap ->
                    binding.imagePreviewMock.post { binding.imagePreviewMock.setImageBitmap(bitmap) }
                }
            )
        }

    /**
     * For example, a dimView 700 px wide over a previewView 1000 px wide gives scaleX 0.7; a
     * previewView width of 0 gives Infinity. If the fragment is detached or has no context,
     * nothing further happens.
     */
    private fun onPreviewLaidOut(width: Int, height: Int,
                                 provider: ListenableFuture<ProcessCameraProvider>,
                                 result: ProcessCameraProvider,) {
        scaleX = binding.dimView.width.toFloat() / binding.previewView.width
        scaleY = binding.dimView.height.toFloat() / binding.previewView.height
        if (fragment.isAdded && fragment.context != null) {
            val owner = fragment.viewLifecycleOwner
            updatePreviewSize(width, height, owner,provider,result)
        }
    }

    private fun updatePreviewSize(
        width: Int,
        height: Int,
        owner: LifecycleOwner,
        provider: ListenableFuture<ProcessCameraProvider>,
        result: ProcessCameraProvider,
    ) {
        // In portrait the sides swap: a 1920x1080 output becomes Size(1080, 1920), matching an
        // upright screen. This size is then used as the target resolution for every use case.
        val imageSize = if (binding.root.resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE) Size(width, height) else Size(height,
            width)
        val param = binding.dimView.layoutParams as ConstraintLayout.LayoutParams
        val deviceResolution =
            CaptureWindowCalculator.Size2(binding.root.width, binding.root.height)
        val previewResolution = CaptureWindowCalculator.Size2(imageSize.width, imageSize.height)
        // The returned ratios become dimView's percent constraints, so the dim window resizes on
        // the next layout pass.
        val previewWindow = previewSizeCalculator.calculateWindow(
            wideWindow = deviceResolution,
            previewResolution = previewResolution,
            widthRatio = 0.7f,
            heightRatio = 0.6f
        )
        param.apply {
            matchConstraintPercentWidth = previewWindow.widthRatio
            matchConstraintPercentHeight = previewWindow.heightRatio
        }
        // Binding waits for the provider future and runs on the main executor. The future's value
        // is not read; the result passed in is the provider that gets bound.
        provider.addListener({
            bindCameraUseCases(
                imageSize, this, result, owner
            )
        }, ContextCompat.getMainExecutor(fragment.requireContext()))
    }

    /**
     * provider is this presenter and result is the orientation-adjusted target size.
     */
    private fun bindCameraUseCases(
        result: Size,
        provider: CameraPresenter,
        cameraProvider: ProcessCameraProvider,
        lifecycleOwner: LifecycleOwner,
    ) {

        // Preview and capture both target the previewView display's rotation, so capture
        // rotationDegrees agree with what the preview shows.
        val previewBuilder = Preview.Builder()
            .setTargetResolution(result)
            .setTargetRotation(provider.binding.previewView.display.rotation)
            .build().also {
                it.setSurfaceProvider(provider.binding.previewView.surfaceProvider)
            }
        val captureBuilder = ImageCapture.Builder()
            .setTargetResolution(result)
            .setTargetRotation(provider.binding.previewView.display.rotation)
            .build().also {
                provider.imageCapture = it
            }

        val analyzerBuilder = provider.createRawDataAnalyzer(result)

        val bitmapAnalyzer = createBitmapAnalyzer(result)

        with(CameraSelector.DEFAULT_BACK_CAMERA) cameraSelector@{
            // The group holds preview, raw-data analysis and still capture.
            val useCaseGroup = UseCaseGroup.Builder()
                .addUseCase(previewBuilder)
                .addUseCase(analyzerBuilder)
                .addUseCase(captureBuilder).build()
            try {
                // Unbinding everything first lets a repeated showResult replace earlier use cases
                // instead of adding to them.
                cameraProvider.unbindAll()
                provider.camera =
                    cameraProvider.bindToLifecycle(lifecycleOwner, this, useCaseGroup)
                // Reads back the bound camera: CameraInfo reports Ready, otherwise Failed.
                val camera = camera
                val cameraInfo = camera?.cameraInfo
                if (cameraInfo != null) {
                    errorFlow.value = CameraState.Ready(cameraInfo)
                } else {
                    errorFlow.value = CameraState.Failed("Failed to bind to lifecycle.. unknown error")
                }
            } catch (lse: Exception) {
                // Any exception from unbinding or binding is logged and reported as Failed. camera
                // keeps its previous value, because the assignment never completed.
                provider.logError("Use case binding failed", lse)
                errorFlow.value = CameraState.Failed(lse.message ?: "Failed to Init Camera")
            }
        }
    }

    /**
     * AUTO_ONLY hides both the toggle and the manual button. The selected states show the toggle
     * and check a button, which fires the checked listener, so a collected toggleFlow emits the
     * matching mode. previewImage shows only for manual. Any other state leaves the views as they
     * are.
     */
    private fun applyToggleState(toggleState: CaptureToggle, provider: CameraPresenter) {
        provider.binding.apply {
            when (toggleState) {
                CaptureToggle.AUTO_ONLY -> {
                    modeToggleGroup.isVisible = false
                    previewImage.isVisible = false
                }

                CaptureToggle.TOGGLE_AUTO_SELECTED -> {
                    modeToggleGroup.isVisible = true
                    primaryButton.isChecked = true
                    previewImage.isVisible = false
                }

                CaptureToggle.TOGGLE_MANUAL_SELECTED -> {
                    modeToggleGroup.isVisible = true
                    secondaryButton.isChecked = true
                    previewImage.isVisible = true
                }

                else -> Unit
            }
        }
    }
}
