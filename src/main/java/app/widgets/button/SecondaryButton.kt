/*
 * Secondary-styled wrapper around ProgressButton. It supplies a 5 dp border, the palette's
 * secondary background and the theme's primary text color as defaults. Every argument is forwarded
 * unchanged, with testKey passed on as testTag.
 */
package app.widgets.button

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.core.common.TextSource
import app.locals.Palette

@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    testKey: String = "",
    text: TextSource,
    state: ButtonState = ButtonState.IdleState,
    borderWidth: Dp = 5.dp,
    backgroundColor: Color = Palette.secondaryBackground,
    textColor: Color = MaterialTheme.colors.primary,
    onClick: (() -> Unit)? = null
) = ProgressButton(
    backgroundColor = backgroundColor,
    textColor = textColor,
    borderWidth = borderWidth,
    modifier = modifier, testTag = testKey, state = state, onClick = onClick, text = text
)
