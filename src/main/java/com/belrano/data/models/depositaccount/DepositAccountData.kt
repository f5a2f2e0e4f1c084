/*
 * Gson model of a deposit account, including its risk group limits. Every constructor parameter
 * has a default, so Kotlin emits a no-argument constructor that Gson uses. JSON keys that are
 * missing therefore leave null, or false for emulateGalileo.
 */
package com.belrano.data.models.depositaccount

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * Balances are Doubles while most risk limits are Strings. The two LocalDateTime fields need a
 * LocalDateTime adapter registered on the Gson instance, because Gson has none built in.
 */
data class DepositAccountData(
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("encrypted_prn") val encryptedPrn: String? = null,
    @SerializedName("is_primary") val isPrimary: Boolean? = null,
    @SerializedName("account_nickname") val accountNickname: String? = null,
    @SerializedName("balance") val balance: Double? = null,
    @SerializedName("posted_balance") val postedBalance: Double? = null,
    @SerializedName("dda_risk_group") val ddaRiskGroup: DdaRiskGroupData? = null,
    @SerializedName("first_funded_date") val firstFundDate: LocalDateTime? = null,
    @SerializedName("created") val created: LocalDateTime? = null,
    @SerializedName("sub_product_status") val status: DepositAccountStatusData? = null,
    @SerializedName("emulate_galileo") val emulateGalileo: Boolean = false
) {
    /**
     * Risk group limits. Every limit except accountLimit arrives as a string and must be parsed
     * before any numeric use.
     */
    data class DdaRiskGroupData(
        @SerializedName("group_name") val groupName: String? = null,
        @SerializedName("dda_credit_card_account_limit") val creditCardAccountLimit: String? = null,
        @SerializedName("dda_outgoing_ach_trx_hard_limit") val achTrxLimit: String? = null,
        @SerializedName("dda_outgoing_wire_trx_hard_limit") val wireTrxLimit: String? = null,
        @SerializedName("dda_outgoing_ach_wire_rolling_30_day_hard_limit") val outgoingWireRolling30DaysLimit: String? = null,
        @SerializedName("dda_incoming_transfer_ach_rolling_30_day_hard_limit") val incomingTransferAchRolling30DaysLimit: String? = null,
        @SerializedName("dda_outgoing_transfer_ach_rolling_30_day_hard_limit") val outgoingTransferAchRolling30DaysLimit: String? = null,
        @SerializedName("dda_accounts_limit") val accountLimit: Double? = null,
    )
}
