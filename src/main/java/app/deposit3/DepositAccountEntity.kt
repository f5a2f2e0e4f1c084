/*
 * Holds one deposit account's data as a read-only record that also satisfies the Account
 * interface, overriding its slug, balance, title and isBVAccount members; a nested record carries
 * the risk group's limits.
 */
package app.deposit3

import bank.account.Account
import java.time.LocalDateTime

data class DepositAccountEntity(
    override val slug: String? = null,
    val encryptedPrn: String? = null,
    val isPrimary: Boolean? = null,
    val accountNickname: String? = null,
    override val balance: Double? = null,
    val postedBalance: Double? = null,
    val ddaRiskGroup: DdaRiskGroupEntity? = null,
    val firstFundDate: LocalDateTime? = null,
    val created: LocalDateTime? = null,
    val status: DepositAccountStatus? = null,
    val emulateGalileo: Boolean = false,
    override val title: String,
    val cleanName: String,
    val isBVPrimaryAccount: Boolean,
) : Account {
    /**
     * Computed on every read rather than stored, so it is true for each instance whatever its
     * other fields hold.
     */
    override val isBVAccount: Boolean
        get() = true

    data class DdaRiskGroupEntity(
        val groupName: String?,
        val creditCardAccountLimit: String?,
        val achTrxLimit: String?,
        val wireTrxLimit: String?,
        val outgoingWireRolling30DaysLimit: String?,
        val incomingTransferAchRolling30DaysLimit: String?,
        val outgoingTransferAchRolling30DaysLimit: String?,
        val accountLimit: Double?
    )
}
