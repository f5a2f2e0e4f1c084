/*
 * Same arguments as ConnectionErrorDialogState, but declared as a class, so each construction
 * yields a new instance rather than one shared object.
 */
package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

class OfflineDialogState() : DialogConfig.ExtendedDialogConfig(
    iconRes = null,
    text = TextSource.TextResource(R.string.connection_error_dialog_title),
    isCancelable = false,
    isDismissible = true,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.connection_error_dialog_message))
)
