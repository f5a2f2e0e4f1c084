/*
 * Gson-mapped card limit settings, kept as a sealed hierarchy so a value is either debit
 * properties (two optional limits and an ATM flag) or credit properties (one optional limit).
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

sealed class CalleRoConfigData {

    data class DebitCardProperties(
        @SerializedName("monthly_limit") val monthlyLimitInDollars: Long?,
        @SerializedName("daily_limit") val dailyLimitInDollars: Long?,
        @SerializedName("atm_enabled") val atmEnabled: Boolean
    ) : CalleRoConfigData() {
        override fun toString(): String =
            "DebitCardProperties(monthlyLimitInDollars=$monthlyLimitInDollars, dailyLimitInDollars=$dailyLimitInDollars, atmEnabled=$atmEnabled)"
    }

    /**
     * The JSON key spend_limit fills a property named monthlyLimitInDollars, so debit and credit
     * share that property name.
     */
    data class CreditCardProperties(
        @SerializedName("spend_limit") val monthlyLimitInDollars: Long?
    ) : CalleRoConfigData() {
        override fun toString(): String = "CreditCardProperties(monthlyLimitInDollars=$monthlyLimitInDollars)"
    }
}
