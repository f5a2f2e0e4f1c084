/*
 * Describes one recipient type, with a display title and the dynamic fields to collect for it,
 * kept in JSON order.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class InternationalCurrency(
    @SerializedName(value = "recipient_type")
    val recipientType: String,
    @SerializedName(value = "recipient_display_title")
    val recipientDisplayTitle: String,
    @SerializedName(value = "fields")
    val fields: List<InternationalDynamicField>,
)
