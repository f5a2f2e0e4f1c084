/*
 * Transaction states as lowercase JSON strings. Gson's matching is case-sensitive, so "Pending"
 * would not match.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

enum class CreditCardTransactionStatusData {
    @SerializedName("pending")
    Pending,

    @SerializedName("processed")
    Processed,
}
