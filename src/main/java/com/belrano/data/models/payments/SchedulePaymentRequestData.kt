/*
 * Request body for scheduling a payment, serialized by Gson under the snake_case keys in each
 * SerializedName annotation. Several Kotlin names differ from their JSON keys: memo goes out as
 * note, paymentSource as funds_source, paymentMethod as payment_type and accountSlug as account.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

/**
 * Only amount, paymentSource and paymentMethod are non-nullable; every other field may be null.
 * The disclaimer and wire fields are flat here, while the entity mapper fills them from nested
 * objects, so they all stay null whenever those objects are absent.
 */
data class SchedulePaymentRequestData (
    @SerializedName("slug") val paymentSlug: String?,
    @SerializedName("payee_slug") val payeeSlug: String?,
    @SerializedName("amount") val amount: Double,
    @SerializedName("funds_source") val paymentSource: String,
    @SerializedName("payment_type") val paymentMethod: String,
    @SerializedName("frequency") val frequency: String?,
    @SerializedName("account") val accountSlug: String?,
    @SerializedName("external_bank_account_slug") val externalBankAccountSlug: String?,
    @SerializedName("credit_card") val creditCard: String?,
    @SerializedName("card_slug") val cardSlug: String?,
    @SerializedName("is_continuously_recurring") val isContinuouslyRecurring: Boolean?,
    @SerializedName("next_payment_date") val nextPaymentDate: LocalDate?,
    @SerializedName("number_of_payments") val numberOfPayments: Int?,
    @SerializedName("end_date") val endDate: LocalDate?,
    @SerializedName("note") val memo: String?,
    @SerializedName("target_currency_code") val currencyCode: String?,
    @SerializedName("wise_quote_slug") val wiseQuoteSlug: String?,
    @SerializedName("renvomex_disclaimer_text") val renvomexDisclaimerText: String?,
    @SerializedName("renvomex_disclaimer_ach_agreement_url") val renvomexDisclaimerAchAgreementUrl: String?,
    @SerializedName("renvomex_disclaimer_dda_agreement_url") val renvomexDisclaimerDdaAgreementUrl: String?,
    @SerializedName("wire_additional_question") val wireAdditionalQuestion: String?,
    @SerializedName("wire_additional_answer") val wireAdditionalAnswer: String?,
    @SerializedName("wire_additional_date_text") val wireAdditionalDateText: String?,
    @SerializedName("wire_additional_invoice_number") val wireAdditionalInvoiceNumber: String?,
)
