/*
 * Holds the biller details returned by a verification call, as Gson reads them from JSON, with
 * each property bound to its snake_case key.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable and defaults to null, so a key missing from the response stays null
 * instead of failing.
 */
data class VerifyBillerDetailsResultData(
    @SerializedName("biller_rpps_id")
    val billerRppsId: String? = null,

    @SerializedName("user_account_number")
    val userAccountNumber: String? = null,

    @SerializedName("biller_business_name")
    val businessName: String? = null,

    @SerializedName("biller_address_zip")
    val addressZip: String? = null,

    @SerializedName("biller_address_city")
    val addressCity: String? = null,

    @SerializedName("biller_address_country")
    val addressCountry: String? = null,

    @SerializedName("biller_address_line_1")
    val addressLine1: String? = null,

    @SerializedName("biller_address_line_2")
    val addressLine2: String? = null,

    @SerializedName("biller_address_state")
    val addressState: String? = null,
)
