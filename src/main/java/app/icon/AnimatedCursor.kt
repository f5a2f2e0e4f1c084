/*
 * Draws a cursor as a plain box: its opacity comes from an infinite transition, then the box gets
 * a test tag and is filled with the palette's cursor color.
 */
package app.icon

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import app.locals.Palette
import app.support.setTestKey
import com.belrano.app.R

// Blinking cursor: alpha runs from 0 to 1 over one second, repeated forever.
@Composable
fun drawAnimatedCursor(modifier: Modifier) {
    val infiniteTransition = rememberInfiniteTransition()
    // Restart mode makes alpha jump straight back to 0 after reaching 1, so the cursor fades in
    // and then vanishes abruptly rather than fading out.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = EaseInOut),
            repeatMode = RepeatMode.Restart
        ),
    )

    // Alpha is applied before background, so the fill is drawn faded; the caller's modifier comes
    // first and sets size and placement.
    Box(
        modifier
            .setTestKey(R.string.cursor_test_tag)
            .alpha(alpha)
            .background(Palette.cursorColor)
    )
}
