package app.widgets.flippable

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import app.ui.flippable.FlipController
import app.ui.flippable.FlipSide

/**
 * Shows [front] or [back] as the [controller]'s side changes, turning the card around its vertical axis.
 */
@Composable
fun Flippable(
    front: @Composable () -> Unit,
    back: @Composable () -> Unit,
    controller: FlipController,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var side by remember(controller) { mutableStateOf(controller.side) }
    LaunchedEffect(controller) { controller.flow.collect { side = it } }
    val rotation by animateFloatAsState(if (side == FlipSide.BACK) 180f else 0f, label = "flip")
    Box(
        modifier = modifier
            .graphicsLayer {
                rotationY = rotation
                cameraDistance = 12f * density
            }
            .clickable(onClick = onClick)
    ) {
        // Both faces stay composed (the one turned away is hidden), so each loads its content before it is turned to.
        Box(Modifier.graphicsLayer { alpha = if (rotation <= 90f) 1f else 0f }) { front() }
        Box(Modifier.graphicsLayer { rotationY = 180f; alpha = if (rotation > 90f) 1f else 0f }) { back() }
    }
}
