/*
 * One shared connection error dialog config with no icon and no button texts, naming the same
 * string resources and flags as SessionExpiredDialogState.
 */
package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

object TimeoutDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(R.string.connection_error_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.connection_error_dialog_message))
)
