/*
 * Request body for issuing cards: an optional cardholder id, a virtual-card flag, and a map from
 * string keys to each pending card's spend control.
 */
package com.belrano.data.models.creaditcard.request

import com.google.gson.annotations.SerializedName

data class IssueCreditCardRequestBody(
    @SerializedName("card_holder_id")
    private val cardholderId: Int?,
    @SerializedName("virtual_cashback_credit_card")
    private val isVirtualCreditCard: Boolean,
    @SerializedName("pending_cards_properties")
    private val pendingCardsProperties: Map<String, CreditCardSpendControl>
)
