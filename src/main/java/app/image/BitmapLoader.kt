package app.image

import android.graphics.Bitmap
import android.net.Uri

/** Reads images from a [Uri] at a bounded size, and scales bitmaps. */
interface BitmapLoader {
    fun decodeSampled(uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap?

    fun scaleBitmap(bitmap: Bitmap, newWidth: Int, newHeight: Int, filter: Boolean): Bitmap
}
