/*
 * Gson body for PIN requests; cardId is serialized under the account_number key.
 */
package com.belrano.data.models.debitcard.request

import com.google.gson.annotations.SerializedName

data class DebitCardPinRequest(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("account_number")
    val cardId: String
)
