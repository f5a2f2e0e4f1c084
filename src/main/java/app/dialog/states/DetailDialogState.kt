/*
 * Shared dialog with the error icon, the detail title and message as TextSource.TextResource, and
 * an OK button; not cancelable, and the dismiss flag keeps its default.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

object DetailDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = TextSource.TextResource(R.string.detail_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.detail_dialog_message)),
    primaryText = ofResource(R.string.button_ok)
)
