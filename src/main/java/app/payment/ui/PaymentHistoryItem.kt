/*
 * A shared, non-cancelable config with a contact-support icon, the payment-history text and
 * message, and one OK button.
 */
package app.payment.ui

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

object PaymentHistoryItem : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_contact_support,
    text = ofResource(R.string.payment_history_action),
    isCancelable = false,
    title = DialogConfig.DialogText.PlainText(ofResource(R.string.payment_history_message)),
    primaryText = ofResource(R.string.button_ok),
)
