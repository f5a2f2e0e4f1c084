package app.widgets.button

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.R
import app.locals.Palette
import app.support.rememberThrottledClick
import androidx.compose.ui.platform.testTag

/**
 * C L O S E   B U T T O N
 * ------------------------------------
 * A simple close button that calls a callback when tapped.
 *
 * Render the close button
 * @param modifier Compose modifier applied to the close icon
 * @param key Prefix for the button's test tag
 * @param color The color of the close icon (defaults to theme text color)
 * @param onClose Lambda to execute when button is tapped
 */
@Composable
fun drawCloseButton(
    modifier: Modifier = Modifier,
    key: String,
    color: Color = Palette.textColor(),
    onClose: () -> Unit
) {
    // The caller's modifier is applied to the Icon, not to the IconButton. The test tag, made from
    // key plus close_button_tag, sits on the IconButton.
    IconButton(
        onClick = rememberThrottledClick(onBack = { onClose() }),
        modifier = Modifier.testTag(key + stringResource(R.string.close_button_tag))
    ) {
        // The content description is a fixed English "Close" and is not taken from string
        // resources.
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            modifier = modifier,
            tint = color
        )
    }
}
