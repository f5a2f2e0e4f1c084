/*
 * One shared non-cancelable warning dialog config pairing the general error title with a warning
 * message, and offering a single OK primary button.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig

object WarningDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_warning,
    text = TextSource.TextResource(R.string.error_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.warning_dialog_message)),
    primaryText = ofResource(R.string.button_ok)
)
