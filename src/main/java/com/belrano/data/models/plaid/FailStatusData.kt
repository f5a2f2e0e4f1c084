/*
 * Gson maps the JSON string "duplicate_account_found" onto this enum's only failure constant.
 */
package com.belrano.data.models.plaid

import com.google.gson.annotations.SerializedName

enum class FailStatusData {
    @SerializedName("duplicate_account_found")
    DUPLICATE_ACCOUNT
}
