package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

/**
 * Both fields stay null when absent from the JSON. The mapper supplies defaults.
 */
data class DebitCardEligibilityDetailData(

    /**
     * Indicates whether the user can be issue a debit card.
     */
    @SerializedName("can_issue")
    val canIssue: Boolean? = null,

    /**
     * Rejection reason for not eligible user.
     */
    @SerializedName("reason")
    val reason: String? = null
)
