/*
 * Groups the two cashback contract entries of a compliance block; Gson leaves either null when its
 * key is missing.
 */
package com.belrano.data.models.offer

import com.google.gson.annotations.SerializedName

data class ContractsData(
    @SerializedName("credit_card_cashback_agreement")
    val creditCardCashbackAgreement: CreditCardCashbackAgreementData? = null,

    @SerializedName("credit_card_cashback_guaranty")
    val creditCardCashbackGuaranty: CreditCardCashbackGuarantyData? = null
)
