package app.widgets.pulltorefresh

import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The ring fills with the pull distance, from empty at 0 to a full circle at 1.
 */
@Composable
internal fun PullProgressIndicator(progress: Float, color: Color, modifier: Modifier = Modifier) {
    CircularProgressIndicator(
        progress = progress.coerceIn(0f, 1f),
        modifier = modifier,
        color = color,
        strokeWidth = 2.5.dp,
    )
}
