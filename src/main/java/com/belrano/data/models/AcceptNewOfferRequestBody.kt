/*
 * Request body that sends a single offer slug under the JSON key offer_slug.
 */
package com.belrano.data.models

import com.google.gson.annotations.SerializedName

data class AcceptNewOfferRequestBody(
    @SerializedName("offer_slug")
    private val offerSlug: String
)
