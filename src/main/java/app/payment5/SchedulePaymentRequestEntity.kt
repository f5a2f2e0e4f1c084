/*
 * Holds one payment request as an immutable value. Only amount, paymentSource and paymentMethod
 * must be passed, and every other field defaults to null. Being a data class, it gets value
 * equality and copy() for free.
 */
package app.payment5

import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import java.time.LocalDate

/**
 * No check ties frequency, isContinuouslyRecurring, numberOfPayments and endDate together, so any
 * mix of them can be built, including all of them null.
 */
data class SchedulePaymentRequestEntity(
    val paymentSlug: String? = null,
    val payeeSlug: String? = null,
    val amount: Double,
    val paymentSource: String,
    val paymentMethod: String,
    val frequency: String? = null,
    val accountSlug: String? = null,
    val externalBankAccountSlug: String? = null,
    val creditCard: String? = null,
    val cardSlug: String? = null,
    val isContinuouslyRecurring: Boolean? = null,
    val nextPaymentDate: LocalDate? = null,
    val numberOfPayments: Int? = null,
    val endDate: LocalDate? = null,
    val memo: String? = null,
    val currencyCode: String? = null,
    val wiseQuoteSlug: String? = null,
    val renvomexDisclaimerEntity: DisclaimerUiModel? = null,
    val wireDetails: DomesticPaymentAllaTixDetailsParams? = null

)
