/*
 * Converts each CameraX analysis frame to a bitmap, crops it with cropRotated using the stored
 * width and height ratios, and passes the result to the callback, closing the frame afterwards
 * even when the frame has no underlying image.
 */
package app.capture

import android.graphics.Bitmap
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.capture2.cropRotated

class BitmapCaptureAnalyzer(
    private val cropWidthRatio: Float,
    private val cropHeightRatio: Float,
    private val bitmapResult: (Bitmap) -> Unit
) : ImageAnalysis.Analyzer {

    override fun analyze(imageProxy: ImageProxy) {
        val media = imageProxy.image
        if (media != null) {
            val bitmap = YuvBitmapConverter.toBitmap(media)
            bitmap?.let {
                bitmapResult((imageProxy.cropRotated(it, cropWidthRatio, cropHeightRatio)))
            }
        }

        // Closing releases the frame back to CameraX so the analyzer can receive the next one.
        imageProxy.close()
    }
}
