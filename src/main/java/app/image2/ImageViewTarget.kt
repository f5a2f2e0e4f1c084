/*
 * Wraps an ImageView as a drawable target: reads and writes of the drawable go straight to the
 * wrapped view, and equality and hashing follow that view, so two wrappers of one view compare
 * equal.
 */
package app.image2

import android.graphics.drawable.Drawable
import android.widget.ImageView

open class ImageViewTarget(
    private val imageView: ImageView
) : BillLocalSource() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageViewTarget && view == other.view
    }

    override fun getDrawable(): Drawable? = view.drawable

    override fun setDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }

    override fun hashCode(): Int = view.hashCode()

    override fun getView(): ImageView {
        return imageView
    }
}
