/*
 * As a BitmapConsumer, puts each bitmap it is given into the binding's second image view.
 */
package ui.image

import android.graphics.Bitmap
import app.ui.binding.ImagePairBinding
import scanresult.BitmapConsumer

class BitmapImageRenderer(private val binding: ImagePairBinding) : BitmapConsumer {
    override fun showBitmap(bitmap: Bitmap) {
        binding.secondImage.setImageBitmap(bitmap)
    }
}
