/*
 * Holds a card spend limit and its period, both mutable and null until set.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

data class SpendRuleData(

    @SerializedName("period")
    var period: CardBalanceData.CardBalancePeriodData? = null,

    @SerializedName("limit")
    var limit: Double? = null,
)
