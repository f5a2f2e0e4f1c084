/*
 * Turns a captured frame into a processed JPEG and publishes each step through a state flow that
 * starts Idle. Each capture cancels the previous job and runs a new one on the process dispatcher.
 * The job shows the bitmap, builds a Mibi string, compresses and processes the image, waits, then
 * emits Capture or an Error.
 */
package app.scanner

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.capture2.MibiDataInfo
import app.capture2.compressToJpeg
import app.capture2.logDebug
import app.capture2.logError
import app.misnap.MiSnapJpegProcessor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import com.miteksystems.misnap.mibidata.MibiData
import kotlinx.coroutines.flow.MutableStateFlow

class ScannerViewModel(
  private val mibiDataInstance: MibiData = MibiData.getInstance(),
  private val miSnapJPEGProcessor: MiSnapJpegProcessor = MiSnapJpegProcessor(),
  private val processDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : ViewModel(), ScannerView {

  /**
   * Kept so that a newer frame can cancel the job still processing an older one.
   */
  private var scanJob: Job? = null

  init {
    // Resets the MibiData instance once, before any capture writes to it.
    mibiDataInstance.resetMibi()
  }

  override val state: MutableStateFlow<ScannerView.ScannerState> = MutableStateFlow(ScannerView.ScannerState.Idle)

  override fun onError(errorReason: ScannerActivityResultContract.ErrorReason) {
    state.value = ScannerView.ScannerState.Error(errorReason)
  }

  override fun onFrameCaptured(
    bitmap: Bitmap,
    frameFromPreview: ByteArray,
    mibiDataInfo: MibiDataInfo,
    recycleBitmap: Boolean
  ) {
    scanJob?.cancel()
    // The job belongs to viewModelScope, so clearing the view model cancels it as well.
    scanJob = viewModelScope.launch(processDispatcher) {
      try {
        // Display the captured bitmap
        state.value = ScannerView.ScannerState.Display(bitmap)

        val mibiDataString = buildMibiDataString(
          mibiDataInstance,
          mibiDataInfo,
        )

        logDebug("MIBI Data ===> $mibiDataString")

        val byteArray = bitmap.compressToJpeg(50, false)

        val processedByteArray = miSnapJPEGProcessor.process(byteArray, mibiDataString)

        // Keep the captured image displayed for a moment before publishing the result
        delay(2000)

        // Send the processed JPEG byte array for further handling
        state.value = ScannerView.ScannerState.Capture(processedByteArray, mibiDataInfo.isAutoMode)
      } catch (e: CancellationException) {
        // Rethrows cancellation, so a job cancelled by a newer frame or by the scope ends without
        // emitting an Error state.
        throw e
      } catch (e: Exception) {
        logError("Error: ${e.message}")
        // Falls back to Unknown Error when the exception carries no message.
        val errorReason = e.message ?: "Unknown Error"
        // The error type follows the frame's mode: auto mode gives AutoCaptureFailure, and any
        // other mode gives ManualCaptureFailure.
        state.value = ScannerView.ScannerState.Error(
          if (mibiDataInfo.isAutoMode) {
            ScannerActivityResultContract.ErrorReason.AutoCaptureFailure(errorReason)
          } else {
            ScannerActivityResultContract.ErrorReason.ManualCaptureFailure(errorReason)
          },
        )
      } finally {
        // Runs on success, error and cancellation alike, but only when the caller asked for the
        // bitmap to be recycled.
        if (recycleBitmap)
          bitmap.recycle() // Recycle the displayed Bitmap to free up memory
      }
    }
  }

  private companion object {
    fun buildMibiDataString(
      mibiData: MibiData,
      mibiDataInfo: MibiDataInfo,
    ): String {
      // Never throws, because a failure returns a message string instead and processing continues
      // with that text.
      return try {
        // Writes the info into the MibiData instance, which is then read with getMibiData.
        mibiData.applyMibiDataInfo(mibiDataInfo)
        "Mibi: ${mibiData.getMibiData()}"
      } catch (e: Exception) {
        "Failed to build Mibi Data: ${e.message}"
      }
    }
  }
}
