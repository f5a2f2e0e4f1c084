/*
 * Holds two lists of service names that Gson reads from the business_service_list and
 * manual_service_list keys.
 */
package com.belrano.data.models.payee

import com.google.gson.annotations.SerializedName

data class PayeeServicesData(
    @SerializedName("business_service_list")
    val businessServices: List<String>,
    @SerializedName("manual_service_list")
    val manualServices: List<String>,
)
