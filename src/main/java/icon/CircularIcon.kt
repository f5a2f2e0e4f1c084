/*
 * Draws a filled circle of the given color, fixed at 12 by 12 dp, as an empty Box whose background
 * uses CircleShape, with the fixed sizes chained after the caller's modifier.
 */
package icon

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Circular Icon component
 */
@Composable
fun CircularIcon(modifier: Modifier = Modifier, color: Color) {

    Box(
        modifier = modifier
            .width(12.dp)
            .height(12.dp)
            .background(color = color, shape = CircleShape)
    )

}
