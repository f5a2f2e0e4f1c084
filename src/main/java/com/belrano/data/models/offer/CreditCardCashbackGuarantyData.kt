/*
 * Holds the document_class string for the cashback guaranty contract, null when the key is absent.
 */
package com.belrano.data.models.offer

import com.google.gson.annotations.SerializedName

data class CreditCardCashbackGuarantyData(
    @SerializedName("document_class")
    val documentClass: String? = null
)
