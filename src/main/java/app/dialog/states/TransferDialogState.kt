/*
 * One shared non-cancelable transfer information dialog config whose title is styled with
 * Palette.iconTint, offering a single OK primary button.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

object TransferDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.iconTint,
    text = ofResource(R.string.transfer_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.transfer_dialog_message)),
    primaryText = ofResource(R.string.button_ok)
)
