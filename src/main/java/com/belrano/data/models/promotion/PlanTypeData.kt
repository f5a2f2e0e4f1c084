/*
 * JSON plan type values, each bound by Gson to one of three tier constants.
 */
package com.belrano.data.models.promotion

import com.google.gson.annotations.SerializedName

enum class PlanTypeData {
    @SerializedName("standard")
    Standard,
    @SerializedName("plus")
    Plus,
    @SerializedName("premier")
    Premier;
}
