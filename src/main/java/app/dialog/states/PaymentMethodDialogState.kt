/*
 * Shared dialog with the warning icon, the payment-method title and message, and only a secondary
 * close button; no primary text is passed.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object PaymentMethodDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_warning,
    text = ofResource(R.string.payment_method_dialog_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.payment_method_dialog_message)),
    secondaryText = ofResource(R.string.button_close)
)
