/*
 * Gives content an angle that rises linearly from 0 to 360 over 1200 ms and then restarts, for as
 * long as it stays in composition. Content runs with that angle as its receiver.
 */
package app.widgets.anim

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable

@Composable
fun RotateAnimation(content: @Composable Float.() -> Unit) {
    val infiniteTransition = rememberInfiniteTransition()

    val state = infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing)),
    )
    return content(state.value)
}
