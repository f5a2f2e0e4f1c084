/*
 * Gson model of one transaction as received, converted by toCreditCardTransaction. Every field is
 * nullable and mutable, so a JSON key that is absent leaves null.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class CreditCardTransactionData(
    @SerializedName("id")
    var id: Int?,
    @SerializedName("amount")
    var amount: String?,
    @SerializedName("card_last_4_digits")
    var cardLast4Digits: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("merchant_type")
    var merchantType: String?,
    @SerializedName("posted_date")
    var postedDate: LocalDateTime?,
    @SerializedName("transaction_dt")
    var transactionDate: LocalDateTime?,
    @SerializedName("transaction_status")
    var transactionStatus: CreditCardTransactionStatusData?,
    @SerializedName("transaction_type")
    var transactionType: String?,
)
