/*
 * Supplies the localized texts for the payment-details screens. The service-name table is read
 * once from a resource array at construction. buildPaymentSheet picks the purpose question by
 * contact category, either options from string arrays or a free-text prompt named after the
 * service, and wraps it in a ScreenState. buildErrorMessage maps the required flags of an
 * ErrorState to the shared required-field text.
 */
package payment.details


import com.belrano.app.R
import android.content.Context
import app.payee.wire.ContactCategory
import app.payee.wire.ErrorState
import app.selranex.UIErrorState as ErrorMessages
import app.selranex.PurposeAnswerType
import app.selranex.ScreenState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

internal class PaymentTextProvider(
    private val context: Context
) : PaymentTextSource {

    // Entries are "service|name"; malformed or blank entries are dropped
    private val serviceNames = context.resources.getStringArray(R.array.payment_purpose_service_names)
        .associate { itemString ->
            val (id, title) = itemString.split("|").takeIf { it.size == 2 }?.let { it[0] to it[1] } ?: ("" to "")
            // For example "fuel|Fuel tax" maps fuel to Fuel tax, while "a|b|c" or "fuel" becomes
            // an empty pair that the filter drops; a repeated id keeps its last title.
            id to title
        }.filter { it.key.isNotEmpty() && it.value.isNotEmpty() }

    override val title: String get() = context.getString(R.string.payment_details_title)

    override fun buildPaymentSheet(
        service: String,
        paymentPurposeType: ContactCategory,
        paymentPurposeRequired: Boolean
    ): ScreenState {
        // The leading space lets the mark be appended straight onto a sentence.
        val optionalMark = " ${context.getString(R.string.term_optional)}"

        val question = when (paymentPurposeType) {
            ContactCategory.CreditCardPersonalBusiness -> PurposeAnswerType.MultipleChoice(
                context.getString(R.string.credit_card_purpose_business_personal_detail),
                context.resources.getStringArray(R.array.credit_card_purpose_business_personal_options)
                    .map { BottomSheetItem("", it) }
            )

            ContactCategory.CreditCardEmployment -> PurposeAnswerType.MultipleChoice(
                context.getString(R.string.credit_card_purpose_employees_expenses_detail),
                context.resources.getStringArray(R.array.credit_card_purpose_employees_expenses_options)
                    .map { BottomSheetItem("", it) }
            )

            ContactCategory.OptionalFreeText,
            ContactCategory.RequiredFreeText -> {
                // Only OptionalFreeText gets the mark; a service absent from serviceNames falls
                // back to the generic detail text.
                val suffix = if (paymentPurposeType == ContactCategory.OptionalFreeText) optionalMark else ""
                PurposeAnswerType.FreeText(
                    question = (serviceNames[service] ?: context.getString(R.string.payment_purpose_generic_detail)) + suffix
                )
            }
        }

        return ScreenState(
            title = context.getString(R.string.payment_purpose_title),
            message = context.getString(R.string.payment_purpose_description, service),
            selraNexAnswerType = question,
            dateHint = context.getString(R.string.payment_purpose_disclaimer) +
                    if (paymentPurposeRequired) {
                        ""
                    } else {
                        optionalMark
                    }
        )
    }

    override val iconResId: Int
        get() = R.drawable.bill

    override fun buildErrorMessage(errorState: ErrorState): ErrorMessages {
        // Each field gets text only when its flag is set, otherwise null.
        val purposeErrorText = if (errorState.purposeAnswerRequired) context.getString(R.string.error_common_required_field) else null
        val dateErrorText = if (errorState.dateRequired) context.getString(R.string.error_common_required_field) else null
        return ErrorMessages(purposeErrorText, dateErrorText)
    }
}
