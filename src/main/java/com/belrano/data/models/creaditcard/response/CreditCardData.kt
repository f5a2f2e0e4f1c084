/*
 * Gson model for one credit card: holder names, last four digits, status and sub-status, available
 * actions, balances and spend rules. Every property is nullable with no default, so any key may be
 * missing from the JSON.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

/**
 * card_type is kept as a raw String, and card_balance arrives as a list of CardBalanceData
 * entries.
 */
data class CreditCardData(
    @SerializedName("admin_number") val adminNumber: String?,
    @SerializedName("user_id") val userId: String?,
    @SerializedName("card_available_actions") val cardAvailableActions: List<CreditCardActionData>?,
    @SerializedName("card_holder_first_name") val cardHolderFirstName: String?,
    @SerializedName("card_holder_last_name") val cardHolderLastName: String?,
    @SerializedName("card_number_last_4_digits") val cardNumberLast4Digits: String?,
    @SerializedName("card_type") val cardType: String?,
    @SerializedName("is_virtual") val isVirtual: Boolean?,
    @SerializedName("slug") val slug: String?,
    @SerializedName("status") val status: CreditCardStatusData?,
    @SerializedName("sub_status") val subStatus: CreditCardSubStatusData?,
    @SerializedName("prevent_unlock_card") val preventUnlockCard: Boolean?,
    @SerializedName("card_balance") val cardBalances: List<CardBalanceData>?,
    @SerializedName("spend_rules") val spendRules: List<SpendRuleData>?,
)
