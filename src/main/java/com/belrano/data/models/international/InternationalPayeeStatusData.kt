/*
 * Payee lifecycle states, read and written in JSON under their exact capitalized names.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

enum class InternationalPayeeStatusData {
    @SerializedName("Active") Active,
    @SerializedName("Draft") Draft,
    @SerializedName("Deleted") Deleted
}
