package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofString
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText

/**
 * Title and message are raw caller strings, not resources. Only the OK button label comes from
 * resources.
 */
internal class ReasonMessageDialogState(
    reason: String,
    message: String
) : DialogConfig.ExtendedDialogConfig(
    dialogIcon = R.drawable.ic_not_interested,
    title = reason.ofString(),
    message = DialogText.ResourceText(message.ofString()),
    positiveButtonTitle = TextSource.TextResource(R.string.button_ok),
)
