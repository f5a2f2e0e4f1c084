/*
 * Shared dialog with the warning icon, the limit title and message, and an OK button; the cancel
 * and dismiss flags keep their defaults.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object LimitDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_warning,
    text = ofResource(R.string.limit_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.limit_dialog_message)),
    primaryText = ofResource(R.string.button_ok)
)
