package app.payment.ui

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import com.belrano.app.R

/**
 * Configuration for the payment summary dialog.
 * It displays a summary of the payment details: the amount to pay and the
 * account the payment is made from.
 *
 * @param amount The formatted amount to be paid.
 * @param payFrom The source of the payment.
 */
class PaymentSummarySection(
    amount: String,
    payFrom: String
) : DialogConfig.ExtendedDialogConfig(
    R.drawable.ic_info,
    Palette.dialogIconTint(),
    TextSource.TextResource(R.string.transaction_details_description, arrayOf<Any>(amount, payFrom)),
    false,
    title = DialogConfig.DialogText.PlainText(
        TextSource.TextResource(R.string.transaction_summary)
    ),
    primaryText = R.string.pay_now.ofResource(),
    secondaryText = R.string.cancel.ofResource(),
)
