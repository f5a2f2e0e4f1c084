/*
 * Gson form settings: the supported currency codes, a send-payment eligibility flag, and dynamic
 * fields as a two-level string map.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class FormValues (
    @SerializedName(value = "supported_international_currencies")
    var supportedInternationalCurrencies: List<String>,
    @SerializedName(value = "is_eligible_to_send_payment")
    var isEligibleToSendPayment: Boolean,
    @SerializedName(value = "dynamic_fields")
    var dynamicFields: Map<String, Map<String, String>>,
)
