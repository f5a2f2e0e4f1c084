/*
 * Shared dialog with no icon that pairs the session title with the lockout message; dismissible,
 * not cancelable, and no button texts are passed.
 */
package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

object LockoutDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(R.string.session_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.lockout_dialog_message))
)
