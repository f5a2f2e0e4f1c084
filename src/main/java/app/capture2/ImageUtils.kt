/*
 * Turns CameraX frames into bitmaps and JPEG bytes: decode the first plane, center-crop and rotate
 * the bitmap by frame fractions, then compress it.
 */
package app.capture2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.camera.core.ImageProxy
import java.io.ByteArrayOutputStream
import kotlin.math.min

/**
 * Only plane 0 is copied, so the bitmap is non-null only when that plane holds encoded image data
 * such as JPEG; otherwise decoding yields null.
 */
fun ImageProxy.extractPlaneBytes(): Pair<ByteArray, Bitmap?> {
    val bytes = planes[0].let { planeProxy ->
        val buffer = planeProxy.buffer
        val bytes = ByteArray(buffer.remaining())
        buffer.get(bytes)
        bytes
    }
    return bytes to BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
}

fun Bitmap.compressToJpeg(quality: Int, recycle: Boolean): ByteArray {
    return ByteArrayOutputStream().use { stream ->
        compress(Bitmap.CompressFormat.JPEG, quality, stream)
        // Recycling comes after compress has written to the stream, so the returned bytes are
        // whole.
        if (recycle) {
            recycle()
        }
        stream.toByteArray()
    }
}


private fun Bitmap.cropCenter(width: Int, height: Int, rotation: Float): Bitmap {
    // The size is capped to the bitmap and kept at least 1, so a request of 0 gives 1 pixel; the
    // offsets center the crop.
    val correctWidth = min(width, this.width).coerceAtLeast(1)
    val correctHeight = min(height, this.height).coerceAtLeast(1)
    val x = (this.width - correctWidth) / 2
    val y = (this.height - correctHeight) / 2
    return Bitmap.createBitmap(this, x, y, correctWidth, correctHeight, Matrix().apply { postRotate(rotation) }, false)
}

/**
 * left and top are fractions of the frame. Example: width 1000 and crop width 800 give scaleX 0.8,
 * so left 0.5 asks for 400 pixels.
 */
fun ImageProxy.cropRotated(bitmap: Bitmap, left: Float, top: Float): Bitmap {
    val scaleX = cropRect.width().toFloat() / width
    val scaleY = cropRect.height().toFloat() / height

    val rotation = imageInfo.rotationDegrees

    return when (rotation) {
        0, 180 -> bitmap.cropCenter(
            width = (width * (scaleX * left)).toInt(),
            height = (height * (scaleY * top)).toInt(),
            rotation = rotation.toFloat()
        )
        else -> bitmap.cropCenter(
            width = (width * (scaleX * top)).toInt(),
            height = (height * (scaleY * left)).toInt(),
            rotation = rotation.toFloat()
        )
    }
}
