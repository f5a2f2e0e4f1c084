package scanresult

import android.graphics.Bitmap

/**
 * Shows the bitmap a scan produced.
 */
interface BitmapConsumer {
    fun showBitmap(bitmap: Bitmap)
}
