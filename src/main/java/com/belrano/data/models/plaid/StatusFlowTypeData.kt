/*
 * Flow kinds, written in JSON as the lowercase strings add, delete and verify.
 */
package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

enum class StatusFlowTypeData {
    @SerializedName("add")
    ADD,

    @SerializedName("delete")
    DELETE,

    @SerializedName("verify")
    VERIFY
}
