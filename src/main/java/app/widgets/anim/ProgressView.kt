/*
 * Shows caller content beside a centered loader, sliding the whole box sideways and fading the
 * content while visible is true. A keyed effect sets two plain state values, alpha and x1, and the
 * private helpers turn them into tweened values on each recomposition. The caller gets a modifier
 * (content-size animation plus a 25 dp minimum), the animated alpha and the visible flag.
 */
package app.widgets.anim

import android.view.animation.DecelerateInterpolator
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import belrano.widgets.loading.BVLoader
import app.support.asEasing

@Composable
fun ProgressView(
    visible: Boolean, deltaTime: Int = 500, paddingValues: PaddingValues = PaddingValues(0.dp),
    content: @Composable BoxScope.(Modifier, Float, Boolean) -> Unit
) {
    var alpha by remember { mutableStateOf(1f) }
    var x1 by remember {
        mutableStateOf(0.dp)
    }
    // The slide lasts 100 ms less than deltaTime, matching the 100 ms delay before x1 changes, so
    // with the default 500 the slide ends at about 500 ms.
    val x2 = animDp(x1, deltaTime - 100)

    // The width is in dp, so a 400 dp wide screen gives a 160 dp slide target below.
    val windowInfo = LocalConfiguration.current.screenWidthDp
    // The effect restarts whenever visible changes, which cancels a pending delay if the flag
    // flips back quickly.
    LaunchedEffect(visible) {
        if (!visible) {
            alpha = 1f
            x1 = 0.dp
        } else {
            // The content starts fading at once, while the slide waits 100 ms.
            alpha = 0f
            delay(100)
            x1 = (windowInfo * 0.4).dp
        }
    }

    // With propagateMinConstraints, the box's minimum size is passed to both the content and the
    // loader.
    Box(modifier = Modifier.offset(x2, 0.dp), propagateMinConstraints = true) {

        content(
            Modifier
                .animateContentSize { _, _ ->
                    // builds the size-change transition; the result is not applied
                    expandVertically(
                        animationSpec = tween(deltaTime, easing = DecelerateInterpolator().asEasing())
                    ) togetherWith shrinkVertically(
                        animationSpec = tween(deltaTime, easing = DecelerateInterpolator().asEasing())
                    )
                }.sizeIn(25.dp, 25.dp),

            animFloat(alpha, deltaTime),
            visible
        )

        // The loader enters and exits with AnimatedVisibility's default transitions, inset by
        // paddingValues.
        AnimatedVisibility(visible, modifier = Modifier.align(Alignment.Center)) {
            BVLoader(Modifier.align(Alignment.Center).padding(paddingValues), 25.dp)
        }
    }
}

/**
 * This reads the current frame's value, so the caller recomposes on every animation tick.
 */
@Composable
private fun animDp(targetValue: Dp, delta: Int) = animateDpAsState(targetValue, tween(delta)).value;

@Composable
private fun animFloat(targetValue: Float, delta: Int) = animateFloatAsState(targetValue, tween(delta)).value;
