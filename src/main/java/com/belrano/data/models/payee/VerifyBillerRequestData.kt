/*
 * Holds the request body for verifying a biller. Each property is nullable but has no default, so
 * every caller must pass all four, even if null.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

data class VerifyBillerRequestData(
    @SerializedName("biller_rpps_id")
    val billerRppsId: String?,

    @SerializedName("name")
    val name: String?,

    @SerializedName("account_number")
    val accountNumber: String?,

    @SerializedName("zip_code")
    val zipCode: String?,
)
