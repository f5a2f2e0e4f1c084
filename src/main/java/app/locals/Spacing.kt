/*
 * Holds the app's Material corner shapes.
 */
package app.locals

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

object Spacing {

    /**
     * The arguments are positional: the small and medium shapes get 4 dp rounded corners, and the
     * large shape gets square corners.
     */
    val dimens = Shapes(
        RoundedCornerShape(4.dp),
        RoundedCornerShape(4.dp),
        RoundedCornerShape(0.dp)
    )
}
