/*
 * Application states as sent in JSON, each bound to a constant through its SerializedName.
 */
package com.belrano.data.models.promotion

import com.google.gson.annotations.SerializedName

enum class PreApprovalPromotionStatusTypeData {
    @SerializedName("pre_approval")
    PreApproval,
    @SerializedName("in_review")
    InReview,
    @SerializedName("reject")
    Reject,
    @SerializedName("credit_card_offer")
    RentaRel
}
