/*
 * Two promotion kinds read from JSON; a missing type stays null and is later mapped to Unknown.
 */
package com.belrano.data.models.promotion

import com.google.gson.annotations.SerializedName

enum class PromotionTypeData {
    @SerializedName("credit_card_pre_approval")
    CreditPreApproval,
    @SerializedName("credit_card_cashback")
    CreditCashback;
}
