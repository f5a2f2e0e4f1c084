/*
 * Payee kinds, which appear in JSON as the single letters P and B.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

enum class InternationalPayeeType {
    @SerializedName("P") Individual,
    @SerializedName("B") Business,
}
