/*
 * Draws a drawable resource as a square image whose side is size in dp, shrunk by openScale while
 * the keyboard state is Open. With keyboardAware on, size changes animate over 150 ms with a
 * decelerating easing. With it off, no keyboard state is read and the size stays fixed.
 */
package widgets

import android.view.animation.DecelerateInterpolator
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.support.asEasing
import app.ui.keyboard.KeyboardState
import app.ui.keyboard.keyboardAsState

@Composable
fun CollapsingLogo(
    @DrawableRes logoRes: Int,
    modifier: Modifier = Modifier,
    size: Double,
    openScale: Double = 0.5,
    keyboardAware: Boolean = true
) {

    @Composable
    fun Logo(@DrawableRes logoRes: Int, modifier: Modifier, size: Dp) {
        Image(
            painter = painterResource(logoRes),
            contentDescription = "",
            modifier = modifier.size(size)
        )
    }

    @Composable
    fun sizeAnimationMethod(targetSize: Dp): Dp {
        // Each new target animates from the size currently shown rather than jumping to it.
        val animatableSize by animateDpAsState(
            targetValue = targetSize,
            animationSpec = tween(
                durationMillis = 150,
                easing = DecelerateInterpolator().asEasing()
            ),
            label = ""
        )
        return animatableSize
    }

    if (keyboardAware) {
        val keyboardState by keyboardAsState()
        // With size 120 and the default openScale of 0.5, an open keyboard targets 60 dp, and any
        // other state targets 120 dp.
        val targetSize = when (keyboardState) {
            is KeyboardState.Open -> size * openScale
            else -> size
        }
        Logo(
            logoRes = logoRes,
            modifier = modifier,
            size = sizeAnimationMethod(targetSize.toFloat().dp)
        )
        // Returning here stops the unanimated Logo below from also drawing.
        return
    }
    Logo(
        logoRes = logoRes,
        modifier = modifier,
        size = size.toFloat().dp
    )
}
