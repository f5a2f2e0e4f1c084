/*
 * Copies each frame's first plane into a byte array and, when the frame has an underlying Image,
 * also builds a cropped bitmap via YuvBitmapConverter and cropRotated. Both go to the callback as
 * a ProcessedFrame together with the frame size, the NV21 constant and the rotation, and then the
 * frame is closed.
 */
package app.capture

import android.graphics.ImageFormat
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import app.capture2.cropRotated
import java.nio.ByteBuffer

class RawDataAnalyzer(
    private val cropWidthRatio: Float,
    private val cropHeightRatio: Float,
    private val rawDataResult: (FrameResult.ProcessedFrame) -> Unit
) : ImageAnalysis.Analyzer {

    companion object {
        private const val nv21Format = ImageFormat.NV21
    }

    override fun analyze(imageProxy: ImageProxy) {
        val yBuffer: ByteBuffer = imageProxy.planes[0].buffer
        val yBytes = ByteArray(yBuffer.remaining())
        yBuffer.get(yBytes)
        // Rewinding resets the position consumed by get, so later readers of this plane, such as a
        // conversion that sizes its copy with remaining(), still see the whole plane.
        yBuffer.rewind()

        val image = imageProxy.image
        val croppedBitmap = if (image != null) {
            imageProxy.cropRotated(YuvBitmapConverter.toBitmap(image), cropWidthRatio, cropHeightRatio)
        } else {
            // Without an underlying Image the frame is still reported, with a null bitmap.
            null
        }

        rawDataResult(
            FrameResult.ProcessedFrame(
                yBytes,
                imageProxy.width,
                imageProxy.height,
                nv21Format,
                imageProxy.imageInfo.rotationDegrees,
                croppedBitmap
            )
        )

        // The frame is closed only after the callback returns, so the callback runs while the
        // frame is still open.
        imageProxy.close()
    }
}
