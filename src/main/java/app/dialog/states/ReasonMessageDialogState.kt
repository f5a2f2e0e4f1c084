/*
 * Shows caller-supplied reason and message strings as the heading and title of a dialog with the
 * not-interested icon and one ok button.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofString
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText

internal class ReasonMessageDialogState(
    reason: String,
    message: String
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_not_interested,
    text = reason.ofString(),
    title = DialogText.ResourceText(message.ofString()),
    primaryText = TextSource.TextResource(R.string.button_ok),
)
