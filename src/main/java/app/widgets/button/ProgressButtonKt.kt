/*
 * Renders a button that collapses into a round progress spinner while loading and expands back to
 * full width when idle. ProgressButton turns the incoming ButtonState into remembered width,
 * corner, alpha and click-gate values, and the animation helpers ease the button toward them. The
 * label, and optional icons, sit on top in ButtonContent and fade on their own. Callers drive the
 * state through a Flow of ButtonState, using the two emit extensions at the end.
 */
package app.widgets.button

import android.view.animation.DecelerateInterpolator
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.animateIntAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.core.common.TextSource
import app.core.common.getText
import app.locals.Palette
import app.support.asEasing
import androidx.compose.ui.res.dimensionResource
import app.support.rememberThrottledClick
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.testTag
import kotlinx.coroutines.flow.FlowCollector

@Composable
fun ProgressButton(
    modifier: Modifier = Modifier,
    testTag: String = "",
    state: ButtonState = ButtonState.IdleState,
    onClick: (() -> Unit)? = null,
    text: TextSource,
    icons: @Composable ((Float) -> Unit)? = null,
    textColor: Color = Palette.onPrimary,
    backgroundColor: Color = MaterialTheme.colors.primary,
    progressColor: Color = Color.White,
    animationDuration: Int = 300,
    elevation: Dp = 5.dp,
    borderWidth: Dp = 1.dp,
    disabledColor: Color = Palette.disabledContent,
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    // A null onClick stays null, so the guarded click below does nothing. A non-null action first
    // hides the soft keyboard and force-clears focus.
    val onClickAction: (() -> Unit)? = onClick?.let { action ->
        {
            keyboardController?.hide()
            focusManager.clearFocus(true)
            action()
        }
    }

    // Size of the collapsed (loading) button and of its progress indicator
    val loadingSize = dimensionResource(R.dimen.dialog_icon_padding) * 4.5f
    // The idle width target is the screen width in dp. Modifier.size still respects incoming
    // constraints, so in practice the button fills whatever width the Box is given.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp

    // These remembered values are the animation targets. They change only in the branches below,
    // so they persist across recompositions.
    var boxWidth by remember { mutableStateOf(screenWidthDp.dp) }
    var cornerPercent by remember { mutableIntStateOf(15) }
    var progressAlpha by remember { mutableFloatStateOf(0f) }
    var contentAlpha by remember { mutableFloatStateOf(1f) }
    var isClickEnabled by remember { mutableStateOf(true) }

    // Disabled matches neither branch, so width, corners and alphas keep their last values: idle
    // defaults on first composition, or whatever the previous state set.
    val isDisabled = state is ButtonState.Disabled
    val isIdle = state is ButtonState.IdleState
    if (isIdle) {
        boxWidth = screenWidthDp.dp
        cornerPercent = 15
        progressAlpha = 0f
        contentAlpha = 1f
    } else if (state is ButtonState.LoadingState) {
        // Clicks are blocked as soon as loading starts, before the collapse animation runs. Only a
        // finished size animation sets the flag again.
        isClickEnabled = false
        // Width and height both become loadingSize and corners reach 50 percent, so the button
        // becomes a circle. For example, a 16dp dimension gives a 72dp circle and a 62dp spinner.
        boxWidth = loadingSize
        cornerPercent = 50
        // Progress alpha switches instantly, with no animation, while the content fades over half
        // the duration.
        progressAlpha = 1f
        contentAlpha = 0f
    }
    Box(modifier = modifier, contentAlignment = Alignment.Center) {

        // The delegated isClickEnabled is read when the click happens, not when the lambda is
        // built, so a click that arrives mid-collapse is dropped. rememberThrottledClick then
        // wraps this guard.
        val guardedOnClick = remember(onClickAction) {
            {
                if (isClickEnabled) {
                    onClickAction?.invoke()
                }
            }
        }
        val throttledOnClick = rememberThrottledClick(onBack = guardedOnClick)

        // The same testTag also prefixes the label's tag in drawButtonText.
        val taggedModifier = Modifier.testTag(testTag)
        // Clicks are re-enabled once the size animation settles outside the loading state
        val width = sizeAnimation(
            boxWidth,
            animationDuration,
            remember(state) { { isClickEnabled = state !is ButtonState.LoadingState } }
        )
        // The height target is always loadingSize, so only the width changes between idle and
        // loading.
        val height = sizeAnimation(
            loadingSize,
            animationDuration,
            remember(state) { { isClickEnabled = state !is ButtonState.LoadingState } }
        )

        // The button's own content is empty. Its enabled flag is true only when idle, so loading
        // and Disabled both use the disabled colours.
        Button(
            onClick = throttledOnClick,
            modifier = taggedModifier.size(width, height),
            enabled = isIdle,
            border = BorderStroke(
                borderWidth,
                animatedColor(if (isDisabled) disabledColor else MaterialTheme.colors.primary)
            ),
            elevation = ButtonDefaults.elevation(defaultElevation = elevation),
            shape = RoundedCornerShape(animatedInt(cornerPercent, animationDuration)),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = backgroundColor,
                disabledBackgroundColor = animatedColor(
                    if (isDisabled) Palette.disabledBackground else backgroundColor
                )
            )
        ) {}

        // The indicator is always composed and only hidden through its layer alpha, so it sits in
        // the tree even when idle.
        CircularProgressIndicator(
            modifier = Modifier
                .graphicsLayer(alpha = progressAlpha)
                .testTag("key_progress_button_indicator")
                .size(loadingSize - 10.dp),
            color = progressColor,
            strokeWidth = 2.dp
        )

        // Drawn over the button so that it can fade out independently while loading
        ButtonContent(
            testTag = testTag,
            text = text,
            textColor = textColor,
            icons = icons,
            animationDuration = animationDuration / 2,
            alpha = contentAlpha,
            isEnabled = !isDisabled,
            disabledColor = disabledColor
        )
    }
}

@Composable
private fun ButtonContent(
    testTag: String = "",
    text: TextSource,
    textColor: Color,
    icons: @Composable ((Float) -> Unit)?,
    animationDuration: Int,
    alpha: Float,
    isEnabled: Boolean,
    disabledColor: Color,
) {
    // Icons and text share this alpha. With the default 300ms duration it fades over 150ms.
    val animatedAlpha = animatedFloat(alpha, animationDuration)

    if (icons != null) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icons get the current alpha and must apply it themselves.
            icons(animatedAlpha)
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.padding_start_end_small)))
            drawButtonText(animatedAlpha, testTag, text, isEnabled, textColor, disabledColor)
        }
    } else {
        // Without icons the text is centred alone, with no spacer.
        drawButtonText(animatedAlpha, testTag, text, isEnabled, textColor, disabledColor)
    }

}

@Composable
private fun drawButtonText(
    alpha: Float,
    testTag: String,
    text: TextSource,
    isEnabled: Boolean,
    textColor: Color,
    disabledColor: Color
) {
    // The tag is the caller's testTag followed by a fixed string resource. An empty testTag leaves
    // only the resource text.
    Text(
        modifier =
            Modifier
                .alpha(alpha)
                .testTag(testTag + stringResource(R.string.loading_button_test_tag)),
        text = text.getText(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.button.copy(
            color = animatedColor(if (isEnabled) textColor else disabledColor),
            fontWeight = FontWeight.Bold
        )
    )
}


@Composable
private fun sizeAnimation(
    size: Dp,
    durationMillis: Int,
    finishedListener: () -> Unit
): Dp {
    // Uses a decelerating tween. The listener drops the final Dp value and runs the caller's
    // callback after each completed animation.
    return animateDpAsState(
        targetValue = size,
        animationSpec = tween(
            durationMillis = durationMillis,
            easing = DecelerateInterpolator().asEasing()
        ),
        label = "",
        finishedListener = { _ -> finishedListener() }
    ).value
}

@Composable
private fun animatedFloat(
    targetValue: Float,
    durationMillis: Int
): Float {
    // A linear-default tween that returns the current frame's value, so callers recompose as it
    // moves.
    return animateFloatAsState(
        targetValue = targetValue,
        animationSpec = tween(
            durationMillis = durationMillis
        ),
        label = ""
    ).value
}

@Composable
private fun animatedInt(
    targetValue: Int,
    durationMillis: Int
): Int {
    // The same tween as animatedFloat but on Int, which yields whole-percent corner steps.
    return animateIntAsState(
        targetValue = targetValue,
        animationSpec = tween(
            durationMillis = durationMillis
        ),
        label = ""
    ).value
}

@Composable
private fun animatedColor(
    targetValue: Color,
    durationMillis: Int = 200
): Color {
    // The Android interpolator is adapted into Compose easing with asEasing, so colour changes
    // slow toward their target.
    val decelerateInterpolator = DecelerateInterpolator()
    return animateColorAsState(
        targetValue = targetValue,
        animationSpec = tween(
            durationMillis, easing = decelerateInterpolator.asEasing()
        ),
        label = ""
    ).value
}

/**
 * Puts the button back into the idle state.
 */
suspend fun FlowCollector<ButtonState>.emitIdleState() {
    // emit suspends until the collector has handled the value, so this returns only after the idle
    // state is delivered.
    emit(ButtonState.IdleState)
}

/**
 * Starts the loading state.
 */
suspend fun FlowCollector<ButtonState>.emitLoadingState() {
    // Once this state reaches ProgressButton, clicks stay blocked until a later state's width
    // animation finishes.
    emit(ButtonState.LoadingState)
}
