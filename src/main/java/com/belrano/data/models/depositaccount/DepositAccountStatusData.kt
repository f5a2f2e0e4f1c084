/*
 * Deposit account statuses, read by Gson from "active", "suspended" and "closed".
 */
package com.belrano.data.models.depositaccount

import com.google.gson.annotations.SerializedName

enum class DepositAccountStatusData {
    @SerializedName("active")
    Active,

    @SerializedName("suspended")
    Suspended,

    @SerializedName("closed")
    Close
}
