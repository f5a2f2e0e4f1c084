package app.widgets.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.core.common.TextSource
import app.core.common.getText
import app.support.rememberThrottledClick
import androidx.compose.ui.platform.testTag

/**
 * B U T T O N 2
 * ------------------------------------
 * A simple stateless button component.
 * Handles keyboard hiding and focus clearing on click.
 *
 * Render a button with keyboard and focus handling
 * @param modifier Compose modifier for layout
 * @param testTag Test tag for UI automation
 * @param sourceText The text source to display on the button
 * @param onClick Lambda to execute on click (can be null for disabled state)
 * @param containerColor Button background color (defaults to theme primary)
 * @param contentColor Button text color (unspecified when null)
 */
@Composable
fun drawButton(
    modifier: Modifier = Modifier,
    testTag: String = "",
    sourceText: TextSource,
    onClick: (() -> Unit)? = null,
    containerColor: Color? = null,
    contentColor: Color? = null,
) {
    val kc = LocalSoftwareKeyboardController.current
    val fm = LocalFocusManager.current
    // When onClick is null, click stays null as well. Nothing here then hides the keyboard or
    // clears focus.
    val click = if (onClick == null) null else {
        {
            // The keyboard is hidden and focus is force-cleared before onClick runs, so the
            // callback starts with no field still focused. The keyboard controller may be null,
            // and then only the focus is cleared.
            kc?.hide()
            fm.clearFocus(true)
            onClick()
        }
    }
    // This local shadows the modifier parameter. The caller's modifier comes first, then the test
    // tag, then full width, so every instance fills the width whatever the caller passes.
    val modifier = modifier
        .testTag(testTag)
        .fillMaxWidth()
    val shape = RoundedCornerShape(5.dp)
    val border = BorderStroke(1.dp, color = MaterialTheme.colors.primary)
    // The disabled background is also primary, so a null onClick does not grey out the fill.
    val colors = ButtonDefaults.buttonColors(
        backgroundColor = containerColor ?: MaterialTheme.colors.primary,
        disabledBackgroundColor = MaterialTheme.colors.primary,
    )
    val style = MaterialTheme.typography.button.copy(
        fontWeight = FontWeight.Medium
    )
    // The button is enabled only when onClick is non-null. The throttled wrapper calls
    // click?.invoke(), so it does nothing when click is null.
    Button(
        onClick = rememberThrottledClick(onBack = { click?.invoke() }),
        modifier = modifier,
        enabled = !(onClick == null),
        border = border,
        shape = shape,
        colors = colors,
        content = {
            Text(
                text = sourceText.getText(),
                modifier = Modifier
                    .testTag(testTag + stringResource(R.string.text_test_tag))
                    .padding(
                        horizontal = 0.dp,
                        vertical = 5.dp
                    ),
                color = contentColor ?: Color.Unspecified,
                style = style,
            )
        }
    )
}
