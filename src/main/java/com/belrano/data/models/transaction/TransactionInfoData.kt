/*
 * Check details read from JSON: a check number plus front and rear strings, each null when absent.
 */
package com.belrano.data.models.transaction

import com.google.gson.annotations.SerializedName

data class TransactionInfoData(
    @SerializedName("check_number")
    val checkNumber: String? = null,

    @SerializedName("front")
    val front: String? = null,

    @SerializedName("rear")
    val rear: String? = null
)
