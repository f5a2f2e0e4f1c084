/*
 * Holds the document_class string for the cashback agreement contract, null when the key is
 * absent.
 */
package com.belrano.data.models.offer

import com.google.gson.annotations.SerializedName

data class CreditCardCashbackAgreementData(
    @SerializedName("document_class")
    val documentClass: String? = null
)
