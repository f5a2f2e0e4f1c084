/*
 * Three payee statuses; Gson reads and writes each one as its exact capitalized constant name.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

enum class PayeeStatusData {
    @SerializedName("Active")
    Active,

    @SerializedName("Draft")
    Draft,

    @SerializedName("Deleted")
    Deleted,
}
