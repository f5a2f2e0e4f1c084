/*
 * Supplies the default composable that draws the chat feed icon, themed and tinted from the
 * current MaterialTheme.
 */
package app.telletix

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import icons.iconTint
import app.ui.resources2.R
import theme.branding
import theme.icons

/**
 * A mutable top-level var, so any code can swap in another composable before it is invoked.
 */
var telleTixComposable: @Composable () -> Unit = {
    Icon(
        MaterialTheme.icons.telleTixIcon,
        contentDescription = stringResource(id = R.string.chat_feed_icon_description),
        tint = iconTint(MaterialTheme.branding.colors.iconColor, MaterialTheme.icons.telleTixIcon)
    )
}
