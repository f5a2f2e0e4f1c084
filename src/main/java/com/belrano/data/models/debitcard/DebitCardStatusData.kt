/*
 * Enumerates debit card states, each read by Gson from the lowercase string in its annotation.
 */
package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

/**
 * Identifies possible states of the user's debit card.
 * */
enum class DebitCardStatusData {

    @SerializedName("invited")
    INVITED,

    @SerializedName("ordered")
    ORDERED,

    @SerializedName("shipped")
    SHIPPED,

    @SerializedName("expired")
    EXPIRED,

    @SerializedName("active")
    ACTIVE,

    @SerializedName("closed")
    CLOSED,

    /**
     * This name alone is in mixed case, but the JSON value stays lowercase.
     */
    @SerializedName("locked")
    Locked,

    @SerializedName("lost")
    LOST,

    @SerializedName("stolen")
    STOLEN
}
