/*
 * Two payee kinds. Gson and serverKey both use the same one-letter code for each kind.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

enum class PayeeTypeData(val serverKey: String) {
    @SerializedName("P")
    Individual("P"),

    @SerializedName("B")
    Business("B"),
}
