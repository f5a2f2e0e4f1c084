/*
 * Response body that returns the link's status from the link_status key.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

data class UpdateStatusPaymentLinkResponse(
    @SerializedName("link_status")
    val status: PaymentLinkStatusData,
)
