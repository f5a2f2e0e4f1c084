/*
 * Shows or hides content with a fade and a vertical slide, but only after a delay. The local flag
 * starts false, so the content is hidden on first composition. Each change of visible restarts the
 * effect, which waits durationMillis and then copies visible into the flag that AnimatedVisibility
 * watches. durationMillis is only that delay; the animation length is fixed at 500 ms.
 */
package app.widgets.anim

import android.view.animation.DecelerateInterpolator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.support.asEasing
import kotlinx.coroutines.delay

@Composable
fun ShowUp(visible: Boolean = true, durationMillis: Long = 300, content: @Composable () -> Unit = {}) {
    // remember keeps the flag across recompositions, so a recomposition does not hide the content
    // again.
    val showState = remember { mutableStateOf(false) }

    // Animation duration
    val animationDuration = 500
    val slideoutAnimDuration = tween<IntOffset>(durationMillis = animationDuration.toInt(), easing = DecelerateInterpolator().asEasing())
    val fadeInfOutAnimDuration = tween<Float>(durationMillis = animationDuration.toInt(), easing = DecelerateInterpolator().asEasing())

    // Reveal the content after waiting durationMillis
    LaunchedEffect(visible) {
        // If visible changes during this wait, the old effect is cancelled, so only the latest
        // value is applied.
        delay(durationMillis.toLong())
        showState.value = visible
    }

    // The 80 dp minimum keeps space reserved while the content is hidden.
    Box(
        modifier = Modifier.heightIn(min = 80.dp),
        contentAlignment = Alignment.TopStart
    ) {
        AnimatedVisibility(
            showState.value,
            enter = fadeIn(
                animationSpec = fadeInfOutAnimDuration,
                initialAlpha = 0.35f
            ) + slideInVertically(initialOffsetY = { it / 4 }, animationSpec = slideoutAnimDuration),
            exit = fadeOut(
                animationSpec = fadeInfOutAnimDuration,
                targetAlpha = 0f
            ) + slideOutVertically(targetOffsetY = { it / 4 }, animationSpec = slideoutAnimDuration)
        ) {
            content()
        }
    }
}
