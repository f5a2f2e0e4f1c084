/*
 * Gson body for activating a debit card by its last four digits and expiry date.
 */
package com.belrano.data.models.debitcard.request

import com.google.gson.annotations.SerializedName

data class ActivateDebitCardRequestBody(
    @SerializedName("card_number_last_four")
    val last4Digits: String,
    @SerializedName("expiry_date")
    val expiryDate: String,
)
