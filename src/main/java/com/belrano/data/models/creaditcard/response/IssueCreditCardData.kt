/*
 * Carries the issue-card response flag saying whether more information is required.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

data class IssueCreditCardData(

    @SerializedName("required_additional_info")
    val requiredAdditionalInfo: Boolean? = null,
)
