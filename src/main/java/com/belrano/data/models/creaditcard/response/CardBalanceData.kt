/*
 * Per-card balance entry read by Gson, with nullable Double amounts and a period enum.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

data class CardBalanceData(
    @SerializedName("balance") val balance: Double? = null,
    @SerializedName("pending_spent") val pendingSpent: Double? = null,
    @SerializedName("available_credit") val availableCredit: Double? = null,
    @SerializedName("period") val period: CardBalancePeriodData? = null
) {
    enum class CardBalancePeriodData {
        /**
         * This constant has no annotation, so Gson binds it only to the literal string Unknown.
         */
        Unknown,

        @SerializedName("calendar_month")
        Monthly
    }
}
