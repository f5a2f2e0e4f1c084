package app.image

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.core.graphics.scale
import java.io.IOException
import kotlin.math.max

class ContentBitmapLoader(
    private val contentResolver: ContentResolver,
) : BitmapLoader {
    /**
     * Decodes a bitmap from a [Uri] while minimizing memory usage
     * by sampling the image down to around the desired size.
     *
     * @param uri Content URI pointing to an image (e.g. gallery or file).
     * @param maxWidth The maximum width to avoid over-allocating memory.
     * @param maxHeight The maximum height to avoid over-allocating memory.
     * @return Sampled bitmap or null if decoding fails.
     */
    @Throws(IOException::class)
    override fun decodeSampled(
        uri: Uri,
        maxWidth: Int,
        maxHeight: Int,
    ): Bitmap? {
        // The stream is reopened later because the bounds pass consumes this one.
        val input = contentResolver.openInputStream(uri)

        val bounds = BitmapFactory.Options().apply {
            // This pass fills only outWidth and outHeight and allocates no pixels.
            inJustDecodeBounds = true
        }
        BitmapFactory.decodeStream(input, null, bounds)
        input?.close()

        // maxWidth and maxHeight must be positive; integer division by zero throws.
        val widthSample = bounds.outWidth / maxWidth
        val heightSample = bounds.outHeight / maxHeight
        // The larger ratio keeps both sides near the limits: 4000x3000 within 1000x1000 gives 4
        // and 3, so 4. That decodes to about 1000x750.
        val sampleSize = max(widthSample, heightSample)

        val options = BitmapFactory.Options().apply {
            // BitmapFactory treats values below 1 as 1 and rounds others down to a power of two.
            inSampleSize = sampleSize
        }
        val input2 = contentResolver.openInputStream(uri)
        val bitmap = BitmapFactory.decodeStream(input2, null, options)
        input2?.close()

        return bitmap
    }

    /**
     * Scales a bitmap to the exact specified width and height
     * using Android's built-in scalable interpolation.
     *
     * @param bitmap Original bitmap to resize.
     * @param newWidth Desired output width.
     * @param newHeight Desired output height.
     * @param filter If true, applies bilinear filtering for smoother scaling.
     * @return Scaled bitmap.
     */
    override fun scaleBitmap(
        bitmap: Bitmap,
        newWidth: Int,
        newHeight: Int,
        filter: Boolean,
    ): Bitmap {
        return bitmap.scale(newWidth, newHeight, filter)
    }
}
