/*
 * Card kinds, which Gson reads from the strings virtual and physical.
 */
package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

enum class DebitCardTypeData {

    @SerializedName("virtual")
    Virtual,

    @SerializedName("physical")
    Physical
}
