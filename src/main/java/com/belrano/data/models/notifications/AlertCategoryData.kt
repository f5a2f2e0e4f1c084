/*
 * Alert categories; Gson reads and writes each constant as its SerializedName string, not its
 * Kotlin name.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

enum class AlertCategoryData {
    @SerializedName("balance")
    BALANCE,

    @SerializedName("spending")
    SPENDING,

    @SerializedName("bill_pay")
    BILL_PAY,

    @SerializedName("account_security")
    SECURITY,
}
