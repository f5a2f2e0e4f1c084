/*
 * Gson values for why a card is out of use, converted by toCreditCardSubStatus.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

enum class CreditCardSubStatusData {
    @SerializedName("Damaged")
    Damaged,

    @SerializedName("Stolen")
    Stolen,

    @SerializedName("Lost")
    Lost,
}
