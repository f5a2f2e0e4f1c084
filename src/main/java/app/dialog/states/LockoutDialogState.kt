package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

/**
 * Shares its title with ReauthDialogState and SecurityDialogState; only the message id
 * separates it from Reauth.
 */
object LockoutDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(2132017999),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(2132017998))
)
