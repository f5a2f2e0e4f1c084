/*
 * Gson holder for two agreement link strings, either of which may be absent and left null.
 */
package com.belrano.data.models.promotion

import com.google.gson.annotations.SerializedName

data class AgreementLinksData(
    @SerializedName(
        "credit_card_cashback_agreement"
    ) val creditCardCashbackAgreement: String? = null,
    @SerializedName("credit_card_cashback_guaranty") val creditCardCashbackGuaranty: String? = null
)
