/*
 * Configures a sign-in-with-site dialog whose title is supplied by the caller as DialogText, with
 * cancel as the primary button and continue as the secondary.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText

internal class SubtitleDialogState(subtitle: DialogText) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_key_pair,
    text = R.string.heading_login_with_site.ofResource(),
    title = subtitle,
    primaryText = R.string.login_with_site_cancel.ofResource(),
    secondaryText = R.string.button_continue.ofResource(),
)
