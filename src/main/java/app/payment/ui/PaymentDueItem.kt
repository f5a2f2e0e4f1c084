/*
 * A shared, non-cancelable info dialog config: payment-due title and message, text colored with
 * Palette.primaryColor, and one OK button.
 */
package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import com.belrano.app.R

object PaymentDueItem : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.primaryColor,
    text = ofResource(R.string.payment_due_title),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(R.string.payment_due_message)),
    primaryText = ofResource(R.string.button_ok),
)
