/*
 * Turns send-payment screen state into display text and resolves nearly all of it through the
 * injected Context's string resources. DefaultPaymentDisplayMapper implements PaymentMapper with
 * four separate, stateless mappings. One picks a title from the payment action. One builds card
 * details from an ExternalCreditCardState with the LabelFormatter's help. One turns validation
 * flags into per-field error messages. One turns a PaymentMethod into a label, description and fee
 * text. The methods share only the two constructor dependencies, so they can be called in any
 * order.
 */
package app.payment3


import com.belrano.app.R
import android.content.Context
import app.card.LabelFormatter
import app.payment.details.CreditCardDetails
import app.payment.details.PaymentDetailsErrors
import app.payment.details.PaymentMethodDetails
import app.payment.state.ExternalCreditCardState
import app.payment.state.PaymentDetailsValidationState
import app.ui.selector.PaymentAction
import com.belrano.app.data.model.generalvalidations.AmountErrorType
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource

class DefaultPaymentDisplayMapper(
    private val cardsResourceProvider: LabelFormatter,
    private val context: Context
) : PaymentMapper {
    /**
     * Every action other than PaymentAction.Create, whatever its subtype, gets the recurring
     * title, so a new PaymentAction variant lands in that branch unless this check changes.
     */
    override fun formatLabel(paymentMode: PaymentAction): String {
        return if (paymentMode is PaymentAction.Create) {
            context.getString(R.string.send_payment_title)
        } else {
            context.getString(R.string.payment_details_recurring_title)
        }
    }

    /**
     * Returns null when cardType is missing, so callers get no card details at all rather than a
     * partial card. In every other case, a null formatter result becomes "" for the secondary text
     * and 0 for the count, and a null cardClass becomes "". The fee text stays null when cardFee
     * is null.
     */
    override fun mapRequest(externalCreditCardState: ExternalCreditCardState): CreditCardDetails? {
        val cardType = externalCreditCardState.cardType ?: return null
        return CreditCardDetails(
            cardsResourceProvider.formatSecondary(
                cardType,
                externalCreditCardState.maskedPan
            ) ?: "",
            externalCreditCardState.cardClass ?: "",
            externalCreditCardState.cardFee?.let {
                // The fee is passed to the format as a Double, so the resource's placeholder has
                // to accept a floating-point value.
                context.getString(R.string.payment_details_card_fee_label, it.toDouble())
            },
            cardsResourceProvider.formatCount(cardType) ?: 0
        )
    }

    /**
     * Each of the four fields is worked out on its own, so several errors can be set together. A
     * state with no flags and no recognised amount error yields a PaymentDetailsErrors whose
     * fields are all null.
     */
    override fun mapResponse(validationState: PaymentDetailsValidationState): PaymentDetailsErrors {
        // Only AmountRequired and BelowMinValue produce a message; any other type, null included,
        // gives no text.
        val amountError = when (validationState.amountErrorType) {
            // The BelowMinValue branch reads minimumAmount straight from
            // validationState.amountErrorType and relies on a smart cast after the `is` check,
            // which works only while that property is a stable val.
            AmountErrorType.AmountRequired -> context.getString(R.string.cash_back_amount_required)
            is AmountErrorType.BelowMinValue -> context.getString(
                R.string.send_payment_amount_min_error,
                validationState.amountErrorType.minimumAmount
            )
            else -> null
        }
        // This and the next two fields follow one rule: a true flag gives its resource message and
        // a false flag gives null.
        val paymentSourceError = when {
            validationState.paymentSourceRequiredError -> context.getString(R.string.payment_details_payment_source_label)
            else -> null
        }
        val paymentMethodError = when {
            validationState.paymentTypeRequiredError -> context.getString(R.string.payment_details_payment_type_label)
            else -> null
        }
        val memoError = when {
            validationState.memoValidationError -> context.getString(R.string.payment_details_memo_max_length_error)
            else -> null
        }
        return PaymentDetailsErrors(
            amountError = amountError,
            paymentSourceError = paymentSourceError,
            paymentMethodError = paymentMethodError,
            memoError = memoError
        )
    }

    /**
     * Every branch returns directly, so a new PaymentMethod subtype needs its own branch here.
     */
    override fun mapMethod(paymentMethod: PaymentMethod): PaymentMethodDetails {
        when (paymentMethod) {
            is PaymentMethod.Check -> {
                // An enabled check has a null description, and its fee and delivery text go in
                // feeDescription. A disabled check flips this: the unavailable message goes in
                // description and feeDescription is null.
                val (description, timing) = if (paymentMethod.isEnabled) {
                    // Each source type maps to a fixed pair of integers that feeds the
                    // delivered-up-to-days format. For example, a CreditCard source passes 6 and
                    // 8. This when has no else, so it has to list every PaymentSource subtype.
                    val timing = paymentMethod.paymentSource?.let { source ->
                        val (maxProcessingDays, deliveryType) = when (source) {
                            is PaymentSource.BVDepositAccount -> 5 to 7
                            is PaymentSource.CreditCard -> 6 to 8
                            is PaymentSource.ExternalAccount -> 8 to 10
                        }
                        val fee = context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee)
                        val deliveryTime = context.getString(
                            R.string.payment_details_delivered_upto_days_by_label,
                            maxProcessingDays,
                            deliveryType
                        )

                        // The three pieces are joined with single spaces in this order: per-item
                        // fee, delivery time, then the addendum subtitle.
                        fee + " " + deliveryTime + " " +
                                context.getString(R.string.payment_method_delivery_addendum_address_check_subtitle_fee)
                    }

                    // The "" fallback applies only when paymentSource is null, because the let
                    // block always produces a string otherwise.
                    null to (timing ?: "")
                } else {
                    context.getString(R.string.check_delivery_unavailable_error) to null
                }
                return PaymentMethodDetails(
                    label = context.getString(R.string.payment_details_check_title),
                    description = description,
                    feeDescription = timing,
                )
            }

            is PaymentMethod.EPayment -> {
                // Unlike Check and Ach, this branch never reads isEnabled. An EPayment always gets
                // its label and a null description, plus delivery text when a source exists or ""
                // when there is none.
                val timingDesc = paymentMethod.paymentSource?.let { source ->
                    val (cutoffHour, maxProcessingDays) = when (source) {
                        is PaymentSource.BVDepositAccount -> 4 to 6
                        is PaymentSource.CreditCard -> 3 to 4
                        is PaymentSource.ExternalAccount -> 5 to 6
                    }
                    context.getString(
                        R.string.payment_details_delivered_upto_days_by_label,
                        cutoffHour,
                        maxProcessingDays
                    )
                }
                return PaymentMethodDetails(
                    label = context.getString(R.string.payment_details_epayment_title),
                    feeDescription = timingDesc ?:"",
                    description = null
                )
            }

            is PaymentMethod.Ach -> {
                // There is no null branch here, so Ach's paymentSource must have a non-null type,
                // unlike the `?.let` guarded sources above. The pair is computed even when the
                // method is disabled but is used only when enabled. For example, ExternalAccount
                // gives 5 and 6 to both formats below.
                val (cutoffHour, maxProcessingDays) = when (paymentMethod.paymentSource) {
                    is PaymentSource.BVDepositAccount -> 1 to 2
                    is PaymentSource.CreditCard -> 3 to 4
                    is PaymentSource.ExternalAccount -> 5 to 6
                }
                // A disabled ACH yields null for both description and feeDescription, with no
                // unavailable message, unlike Check, SameDayAch and Wire.
                val (fee, timing) = if (paymentMethod.isEnabled) {
                    val fee = context.getString(
                        R.string.payment_details_fee_by_hour,
                        cutoffHour,
                        maxProcessingDays
                    )

                    val timing = context.getString(
                        R.string.payment_details_delivered_upto_days_by_label,
                        cutoffHour,
                        maxProcessingDays
                    )

                    fee to timing
                } else {
                    null to null
                }
                return PaymentMethodDetails(
                    label = context.getString(R.string.payment_details_ach_title),
                    description = fee,
                    feeDescription = timing
                )
            }

            is PaymentMethod.SameDayAch -> {
                // When enabled, description is payment_details_payment_name_wire_title followed by
                // the per-item fee. feeDescription repeats the per-item fee and follows it with
                // the afternoon cutoff label.
                val (fee, timing) = if (paymentMethod.isEnabled) {
                    (context.getString(R.string.payment_details_payment_name_wire_title) + " " +
                            context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee)) to
                            (context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee) + " " +
                                    context.getString(R.string.payment_details_afternoon_cutoff_label))
                } else {
                    // When disabled, the unavailable label goes in description and feeDescription
                    // is null.
                    context.getString(R.string.payment_details_same_day_ach_unavailable_label) to null
                }
                return PaymentMethodDetails(
                    label = context.getString(R.string.payment_details_same_day_ach_title),
                    description = fee,
                    feeDescription = timing
                )
            }

            is PaymentMethod.Wire -> {
                val (fee, timing) = if (paymentMethod.isEnabled) {
                    // An enabled wire builds its text by source. ExternalAccount passes the fixed
                    // values 3 and 4 to the fee-by-hour and delivered-by formats. BVDepositAccount
                    // and CreditCard build description the same way and differ only in the
                    // delivery label that follows the fee. This when lists every PaymentSource
                    // subtype and has no null case.
                    when (paymentMethod.paymentSource) {
                        is PaymentSource.ExternalAccount -> {
                            val deliveryTime = context.getString(
                                R.string.payment_details_fee_by_hour,
                                3,
                                4
                            )

                            // Here the formatted hour text comes before the per-item fee, while
                            // the timing string below puts the fee first.
                            val fee = deliveryTime + " " +
                                    context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee)

                            val timing = context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee) + " " +
                                    context.getString(
                                        R.string.payment_details_delivered_by_label,
                                        3,
                                        4
                                    )

                            fee to timing

                        }

                        is PaymentSource.BVDepositAccount -> {
                            val fee = context.getString(R.string.payment_details_payment_name_wire_title) + " " +
                                    context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee)
                            val timing = context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee) + " " +
                                    context.getString(R.string.payment_details_same_day_deltivery_label)

                            fee to timing
                        }

                        is PaymentSource.CreditCard -> {
                            val fee =
                                context.getString(R.string.payment_details_payment_name_wire_title) + " " +
                                        context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee)

                            val timing = context.getString(R.string.payment_details_fee_per_item, paymentMethod.fee) + " " +
                                    context.getString(R.string.payment_details_same_day_due_cutoff_label)

                            fee to timing
                        }
                    }
                } else {
                    // A disabled wire puts its unavailable message in description and leaves
                    // feeDescription null.
                    context.getString(R.string.payment_details_wire_unavailable_label) to null
                }
                return PaymentMethodDetails(
                    label = context.getString(R.string.payment_details_wire_title),
                    description = fee,
                    feeDescription = timing
                )
            }

            is PaymentMethod.InternationWire -> return PaymentMethodDetails(
                "",
                null,
                null
            )

            is PaymentMethod.BelranoPay -> return PaymentMethodDetails(
                label = context.getString(R.string.payment_details_belrano_pay_title),
                description = context.getString(R.string.payment_details_belrano_pay_description),
                feeDescription = null
            )
        }
    }
}
