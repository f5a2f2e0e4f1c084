/*
 * Result of a capture: either nothing, or a byte array with its rotation in degrees and a bitmap.
 */
package app.capture

import android.graphics.Bitmap

sealed class CaptureResult {
    object Empty : CaptureResult()

    class Captured(
        val byteArray: ByteArray,
        val rotationDegrees: Int,
        val bitmap: Bitmap
    ) : CaptureResult()
}
