/*
 * Request body identifying a card by account slug, last four digits and expiration month and year.
 */
package com.belrano.data.models.creaditcard.request

import com.google.gson.annotations.SerializedName

/**
 * The last four digits are a String, so leading zeros such as 0421 are kept.
 */
data class CreditSelriRenRequest(
    @SerializedName("account_slug")
    private val accountSlug: String,
    @SerializedName("card_number_last_4_digits")
    private val last4Digits: String,
    @SerializedName("expiration_date_month")
    private val expirationMonth: Int,
    @SerializedName("expiration_date_year")
    private val expirationYear: Int,
) {
}
