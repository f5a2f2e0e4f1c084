package app.widgets.button

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import app.R
import app.locals.Palette
import app.support.rememberThrottledClick
import androidx.compose.ui.platform.testTag

/**
 * B A C K   B U T T O N
 * ------------------------------------
 * A simple back button that calls a callback when tapped.
 *
 * Render the back button
 * @param key Prefix for the button's test tag
 * @param color The color of the back arrow (defaults to theme text color)
 * @param onBack Lambda to execute when button is tapped
 */
@Composable
fun drawBackButton(
    key: String,
    color: Color = Palette.textColor(),
    onBack: () -> Unit
) {
    // The test tag is the caller's key followed by the back_button_tag string, so each screen's
    // back button gets its own tag. onBack is passed through rememberThrottledClick rather than
    // straight to onClick.
    IconButton(
        onClick = rememberThrottledClick(onBack = { onBack() }),
        modifier = Modifier
            .testTag(key + stringResource(R.string.back_button_tag))
    ) {
        // The content description is a fixed English "Back" and is not taken from string
        // resources.
        Icon(
            imageVector = Icons.Default.ArrowBack,
            contentDescription = "Back",
            tint = color
        )
    }
}
