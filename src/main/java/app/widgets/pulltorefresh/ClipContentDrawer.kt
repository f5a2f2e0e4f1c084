/*
 * Clips drawing to the area at or below the layout's top edge, so that content moved upward out of
 * its bounds is hidden.
 */
package app.widgets.pulltorefresh

import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

// Hides the part of the indicator that is pulled above its resting top edge.
internal object ClipContentDrawer : (ContentDrawScope) -> Unit {
    override fun invoke(drawScope: ContentDrawScope) {
        val clip = ClipOp.Intersect
        // The size is saved here and written back after drawing, so the caller's draw context has
        // the same size afterward.
        val previousSize = drawScope.drawContext.size
        val canvas = drawScope.drawContext.canvas

        canvas.save()
        try {
            // Only the top edge is finite, so the sides and everything below the top stay visible.
            drawScope.drawContext.transform.clipRect(
                left = -Float.MAX_VALUE,
                top = 0f,
                right = Float.MAX_VALUE,
                bottom = Float.MAX_VALUE,
                clipOp = clip
            )
            drawScope.drawContent()
        } finally {
            // This runs in finally, so the clip does not carry over into later drawing even if
            // drawContent throws.
            canvas.restore()
            drawScope.drawContext.size = previousSize
        }
    }
}
