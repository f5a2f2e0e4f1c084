/*
 * Card network enum that Gson fills from three-digit string codes rather than from constant names.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

enum class CardTypeData {
    @SerializedName("001")
    VISA,

    @SerializedName("002")
    MASTER_CARD,

    @SerializedName("004")
    DISCOVER
}
