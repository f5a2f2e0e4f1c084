/*
 * Status of a sub product, read from lower-case JSON values.
 */
package com.belrano.data.models.bankaccount

import com.google.gson.annotations.SerializedName

enum class SubProductStatusData {
    @SerializedName("closed")
    Closed,
    @SerializedName("active")
    Active
}
