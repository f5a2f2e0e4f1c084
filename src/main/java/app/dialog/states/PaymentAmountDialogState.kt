/*
 * Builds a success-colored confirmation subtitle from the amount and the source and destination
 * bank names, each set in body style between resource strings. The tag list is ignored, so the
 * text carries no annotations.
 */
package app.dialog.states

import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.R
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.locals.Palette
import app.locals.TextStyles

class PaymentAmountDialogState(
    private val amount: String,
    private val fromBankName: String,
    private val toBankName: String,
) : ExtendedDialogConfig(
    iconRes = R.drawable.active_icon,
    textStyle = Palette.success,
    text = ofResource(R.string.payment_amount_dialog_title),

    buildSubtitle = { context, _ ->

        buildAnnotatedString {
            append(context.getString(R.string.payment_amount_dialog_content))
            append(" ")

            withStyle(TextStyles.body) {
                // Each inserted value carries its own trailing space inside the styled span. For
                // example, amount "25.00" becomes "25.00 ", followed directly by the next resource
                // string.
                append("$amount ")
            }

            append(context.getString(R.string.payment_amount_dialog_content2))
            // The newline puts the bank-name sentence on its own line.
            append("\n")

            withStyle(TextStyles.body) {
                append("$fromBankName ")
            }

            append(context.getString(R.string.payment_amount_dialog_content3))
            append(" ")

            withStyle(TextStyles.body) {
                append("$toBankName ")
            }

            append(context.getString(R.string.payment_amount_dialog_content4))
        }
    },

    primaryText = ofResource(R.string.done),
)
