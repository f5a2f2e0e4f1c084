/*
 * Gson maps the JSON key url to the image field.
 */
package com.belrano.data.models.debitcard.response

import com.google.gson.annotations.SerializedName

data class DebitCardImageResponse(
    @SerializedName("url")
    val image: String
)
