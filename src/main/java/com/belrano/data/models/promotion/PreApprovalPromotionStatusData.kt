/*
 * Holds the optional approval state read from the JSON "state" field.
 */
package com.belrano.data.models.promotion

import com.google.gson.annotations.SerializedName

data class PreApprovalPromotionStatusData(
    @SerializedName("state") val status: PreApprovalPromotionStatusTypeData? = null
)
