/*
 * Shared dialog with the info icon in Palette.iconTint, the alternate payment-info title and
 * message, and an OK button; it has the same layout as PaymentInfoDialogState.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

object PaymentInfoAltDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.iconTint,
    text = ofResource(R.string.payment_info_alt_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.payment_info_alt_dialog_message)),
    primaryText = ofResource(R.string.button_ok)
)
