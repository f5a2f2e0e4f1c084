package app.widgets.button

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.core.common.TextSource

/**
 * P R I M A R Y   B U T T O N
 * ------------------------------------
 * Primary button component built on drawButton.
 *
 * Render the Primary button
 *
 * @param modifier Optional modifier for customizing button's appearance or behavior.
 * @param testTag tag for automation/testing
 * @param text The text content to display on the button
 * @param onClick Lambda executed when button is tapped. Null disables the button.
 */
@Composable
fun drawPrimaryButton(
    modifier: Modifier = Modifier,
    testTag: String = "",
    text: TextSource,
    onClick: (() -> Unit)? = null,
) {
    // No colours are passed, so drawButton falls back to a primary background and an unspecified
    // text colour. A null onClick disables the button.
    drawButton(
        modifier = modifier,
        testTag = testTag,
        sourceText = text,
        onClick = onClick,
    )
}
