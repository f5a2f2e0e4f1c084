package app.scanner

import android.graphics.Bitmap
import app.capture2.MibiDataInfo
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import kotlinx.coroutines.flow.StateFlow

/**
 * An interface for scanner view. It simply declares data stream and events to interact with the view.
 */
interface ScannerView {

  /**
   * Represents the various states of image display, capture, and control operations.
   */
  sealed class ScannerState {
    /**
     * Represents the idle state, where the view is not actively displaying or capturing an image.
     */
    object Idle : ScannerState()

    /**
     * Represents the state where an image is currently being displayed.
     *
     * @property bitmap The [Bitmap] of the image being displayed.
     */
    data class Display(val bitmap: Bitmap) : ScannerState()

    /**
     * Represents the state where a captured image has been processed.
     *
     * @property data The [ByteArray] containing the processed image data.
     * @property autoCapture Indicates whether the capture was initiated automatically by the system.
     */
    class Capture(val data: ByteArray, val autoCapture: Boolean) : ScannerState()

    /**
     * Represents an error state during display, capture, or control operations.
     *
     * @property errorReason The [ErrorReason] detailing the kind of error encountered.
     */
    data class Error(val errorReason: ScannerActivityResultContract.ErrorReason) : ScannerState()
  }

  /**
   * Represents the current state of the view.
   */
  val state: StateFlow<ScannerState>

  /**
   * Invoked when an error occurs on the view.
   *
   * @param errorReason Information about the error.
   */
  fun onError(errorReason: ScannerActivityResultContract.ErrorReason)

  /**
   * Invoked when the image is captured on the view.
   *
   * @param bitmap The [Bitmap] representation of the captured image.
   * @param frameFromPreview Frame data from the preview in [ByteArray] format.
   * @param mibiDataInfo Additional information about MiBi.
   * @param recycleBitmap Indicates whether the bitmap associated with the image should be recycled.
   */
  fun onFrameCaptured(
    bitmap: Bitmap,
    frameFromPreview: ByteArray,
    mibiDataInfo: MibiDataInfo,
    recycleBitmap: Boolean
  )
}
