/*
 * Card status values that Gson matches exactly against the JSON strings; toCreditCardStatus
 * converts them to CardStatus.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

enum class CreditCardStatusData {
    @SerializedName("Created")
    Created,

    @SerializedName("Active")
    Active,

    @SerializedName("Locked")
    Locked,

    @SerializedName("Ready to activate")
    ReadyToActivate,

    @SerializedName("Closed")
    Closed,
}
