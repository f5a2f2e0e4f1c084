/*
 * Maps payment entities into state values. It picks a payment date for a chosen source and method,
 * turns a payment source into the Slug used in requests, and converts deposit account parameters
 * into a DepositParametersState.
 */
package app.payment.state

import app.deposit3.DepositAccountParametersEntity
import app.payment5.DatesByPaymentMethodEntity
import app.payment5.EarliestDatesByPaymentSourceEntity
import app.payment5.PaymentDateEntity
import app.payment5.Slug
import app.util.orZero
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentSource

fun DatesByPaymentMethodEntity.selectMethodOption(
    method: PaymentMethod?
): PaymentDateEntity? = when (method) {
    is PaymentMethod.Ach -> ach
    is PaymentMethod.Check -> check
    is PaymentMethod.EPayment -> rpps
    is PaymentMethod.SameDayAch -> achSameDay
    is PaymentMethod.Wire -> wire
    is PaymentMethod.BelranoPay -> belranoPay
    is PaymentMethod.InternationWire -> internationalWire
    // A null method yields no date rather than failing, so callers must handle a null result.
    null -> null
}

fun EarliestDatesByPaymentSourceEntity.selectSourceOption(
    source: PaymentSource?
): DatesByPaymentMethodEntity? = when (source) {
    is PaymentSource.BVDepositAccount -> dda
    is PaymentSource.CreditCard -> creditCard
    is PaymentSource.ExternalAccount -> externalAccount
    null -> null
}

/**
 * Each source kind wraps its id in a different Slug subtype; there is no null branch because the
 * receiver is non-null.
 */
fun PaymentSource.toRequestSource(): Slug = when (this) {
    is PaymentSource.BVDepositAccount -> Slug.PaymentSlug(id)
    is PaymentSource.CreditCard -> Slug.ScheduleSlug(id)
    is PaymentSource.ExternalAccount -> Slug.PayeeSlug(id)
}

/**
 * orZero is applied to the three flat fees but not to the percentage fee, which keeps its
 * nullability, so hasRequiredFees can still turn out false; a null threshold falls back to
 * 15000.0.
 */
fun DepositAccountParametersEntity.toDepositParameters(): DepositParametersState =
    DepositParametersState(
        wireFee = wireFee.orZero,
        sameDayFee = sameDayFee.orZero,
        checkFee = checkFee.orZero,
        creditCardFundSourcePercentageFee = creditCardFundSourcePercentageFee,
        minimumAmount = minPaymentValue,
        wireAdditionalInfoThreshold = wireAdditionalInfoThreshold ?: 15000.0
    )
