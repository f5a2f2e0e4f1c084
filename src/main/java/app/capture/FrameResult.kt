/*
 * Represents one frame's outcome: either empty, or raw bytes with size, rotation, format and an
 * optional bitmap.
 */
package app.capture

import android.graphics.Bitmap

sealed class FrameResult {

    object Empty : FrameResult()

    class ProcessedFrame(
        val byteArray: ByteArray,
        val width: Int,
        val height: Int,
        val rotationDegrees: Int,
        val format: Int,
        val bitmap: Bitmap?,
    ) : FrameResult()
}
