/*
 * Shared dialog with the info icon in Palette.iconTint, the payment-info title and message, and an
 * OK button; the cancel and dismiss flags keep their defaults.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

object PaymentInfoDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.iconTint,
    text = ofResource(R.string.payment_info_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.payment_info_dialog_message)),
    primaryText = ofResource(R.string.button_ok)
)
