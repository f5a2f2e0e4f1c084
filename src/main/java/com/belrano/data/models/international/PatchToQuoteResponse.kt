/*
 * Holds an optional success flag that stays null unless the response includes it.
 */
package com.belrano.data.models.international

import com.google.gson.annotations.SerializedName

data class PatchToQuoteResponse(
    @SerializedName("success") val isSuccess: Boolean? = null
)
