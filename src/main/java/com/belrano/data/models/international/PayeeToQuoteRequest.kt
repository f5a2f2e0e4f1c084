/*
 * Request body naming a payee by its slug under payee_slug.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class PayeeToQuoteRequest(
    @SerializedName("payee_slug")
    val payeeSlug: String
)
