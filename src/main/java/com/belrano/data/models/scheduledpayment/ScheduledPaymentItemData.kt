/*
 * Describes one scheduled payment as Gson reads it from and writes it to JSON, with each property
 * bound to its snake_case key by SerializedName. Only slug is declared non-null, so every other
 * property may be absent. ScheduledPaymentItemDataKt converts the whole object to and from
 * ScheduledPaymentItemEntity.
 */
package com.belrano.data.models.scheduledpayment

import com.belrano.data.models.creaditcard.response.CardTypeData
import com.google.gson.annotations.SerializedName
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Some property names differ from their keys: status becomes paymentStatus, card_type becomes
 * cardTypeData, and target_currency_code becomes targetCurrency, so search by key when matching
 * JSON. Money values are of mixed types: amount and exchangeRate are strings, while totalFees,
 * lastPaymentAmount and targetAmount are doubles. lastPaymentStatus is a raw string, but
 * paymentStatus goes through the PaymentStatusData enum, which Gson turns into null for any text
 * other than its two names. The date fields are java.time types, so reading them depends on the
 * adapters the Gson instance has.
 */
data class ScheduledPaymentItemData(
    @SerializedName("slug") val slug: String,
    @SerializedName("address") val address: AddressData?,
    @SerializedName("amount") val amount: String?,
    @SerializedName("bank_name") val bankName: String?,
    @SerializedName("card_type") val cardTypeData: CardTypeData?,
    @SerializedName("credit_card") val creditCard: String?,
    @SerializedName("total_fees") val totalFees: Double?,
    @SerializedName("encrypted_account_number") val encryptedAccountNumber: String?,
    @SerializedName("start_date") val startDate: LocalDateTime?,
    @SerializedName("end_date") val endDate: LocalDateTime?,
    @SerializedName("frequency") val frequency: String?,
    @SerializedName("funds_source") val fundsSource: String?,
    @SerializedName("last_payment_amount") val lastPaymentAmount: Double?,
    @SerializedName("last_payment_status") val lastPaymentStatus: String?,
    @SerializedName("status") val paymentStatus: PaymentStatusData?,
    @SerializedName("last_payment_time") val lastPaymentTime: String?,
    @SerializedName("account_nickname") val accountNickname: String?,
    @SerializedName("account") val account: String?,
    @SerializedName("account_slug") val accountSlug: String?,
    @SerializedName("masked_pan") val maskedPan: String?,
    @SerializedName("next_payment_date") val nextPaymentDate: LocalDate?,
    @SerializedName("next_payment_datetime") val nextPaymentDatetime: LocalDateTime?,
    @SerializedName("note") val note: String?,
    @SerializedName("number_of_payments")val numberOfPayments: Int?,
    @SerializedName("payee") val payee: String?,
    @SerializedName("payee_name") val payeeName: String?,
    @SerializedName("payee_slug") val payeeSlug: String?,
    @SerializedName("payment_type") val paymentType: String?,
    @SerializedName("send_email_to_payee") val sendEmailToPayee: Boolean?,
    @SerializedName("wire_additional_answer") val wireAdditionalAnswer: String?,
    @SerializedName("wire_additional_date_text") val wireAdditionalDateText: String?,
    @SerializedName("wire_additional_invoice_number") val wireAdditionalInvoiceNumber: String?,
    @SerializedName("wire_additional_question") val wireAdditionalQuestion: String?,
    @SerializedName("wire_routing_number") val wireRoutingNumber: String?,
    @SerializedName("external_bank_account_slug") val externalAccountSlug: String?,
    @SerializedName("target_currency_code") val targetCurrency: String?,
    @SerializedName("target_amount") val targetAmount: Double?,
    @SerializedName("exchange_rate") val exchangeRate: String?,
)
