/*
 * Turns a three-plane YUV Image into a Bitmap by packing the planes into one NV21-ordered byte
 * array. The array is then compressed to JPEG at quality 100 through YuvImage, and the JPEG is
 * decoded back.
 */
package app.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.graphics.YuvImage
import android.media.Image
import java.io.ByteArrayOutputStream

object YuvBitmapConverter {

    fun toBitmap(image: Image): Bitmap {
        return yuvToBitmap(image)
    }

    private fun yuvToBitmap(image: Image): Bitmap {
        val yBufferSize = image.planes[0].buffer.remaining()
        val uBufferSize = image.planes[1].buffer.remaining()
        val vBufferSize = image.planes[2].buffer.remaining()
        // The array is sized from each plane's remaining bytes, so a buffer that has already been
        // partly read yields a shorter array.
        val nv21 = ByteArray(yBufferSize + uBufferSize + vBufferSize)

        image.planes[0].buffer.get(nv21, 0, yBufferSize)
        // NV21 places V before U after the Y block, so plane 2 is copied ahead of plane 1.
        image.planes[2].buffer.get(nv21, yBufferSize, vBufferSize) // V plane
        image.planes[1].buffer.get(nv21, yBufferSize + vBufferSize, uBufferSize) // U plane

        val yuvImage = YuvImage(nv21, ImageFormat.NV21, image.width, image.height, null)
        val outputStream = ByteArrayOutputStream()
        // The JPEG round trip is how YuvImage data becomes decodable by BitmapFactory; it costs an
        // encode and a decode per frame.
        yuvImage.compressToJpeg(
            Rect(0, 0, yuvImage.width, yuvImage.height),
            100,
            outputStream
        )
        val bytes = outputStream.toByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }
}
