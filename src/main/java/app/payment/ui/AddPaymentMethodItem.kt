/*
 * A shared, non-cancelable dialog config with an error icon, the add-payment-method action text
 * and message, and one dismiss button.
 */
package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

object AddPaymentMethodItem : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = ofResource(R.string.add_payment_method_action),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(R.string.add_payment_method_message)),
    primaryText = ofResource(R.string.button_dismiss),
)
