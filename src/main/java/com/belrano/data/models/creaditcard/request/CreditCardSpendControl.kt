/*
 * Holds a nullable spend_limit value and serves as the map value type in
 * IssueCreditCardRequestBody.
 */
package com.belrano.data.models.creaditcard.request

import com.google.gson.annotations.SerializedName

data class CreditCardSpendControl(
    @SerializedName("spend_limit")
    private val monthlyLimitInDollars: Long?
) {
}
