/*
 * Gson request body carrying the SMS marketing consent flag and its time string, both required,
 * under snake_case keys.
 */
package com.belrano.data.models.settings

import com.google.gson.annotations.SerializedName

data class SMSMarketingAuthorizationRequestBody(
        @SerializedName("sms_marketing_authorization")
        val smsMarketingAuthorization: Boolean,
        @SerializedName("sms_marketing_authorization_time")
        val smsMarketingAuthorizationTime: String
)
