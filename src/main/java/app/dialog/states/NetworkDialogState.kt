/*
 * Shared dialog whose arguments match ConnectionErrorDialogState: no icon, the connection-error
 * title and message, dismissible but not cancelable.
 */
package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

object NetworkDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(R.string.connection_error_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.connection_error_dialog_message))
)
