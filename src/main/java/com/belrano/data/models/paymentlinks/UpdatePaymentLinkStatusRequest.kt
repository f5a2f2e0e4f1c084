/*
 * Request body that carries the new status under the link_status key.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

data class UpdatePaymentLinkStatusRequest(
    @SerializedName("link_status")
    val status: PaymentLinkStatusData,
)
