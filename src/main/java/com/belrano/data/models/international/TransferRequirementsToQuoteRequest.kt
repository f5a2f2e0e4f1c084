package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

/**
 * Request body that stores the answered transfer requirements on a quote.
 */
data class TransferRequirementsToQuoteRequest(
    @SerializedName("transfer_requirement_values") val values: Map<String, Any?>,
)
