/*
 * Lists the states of a link flow. Some states carry the bank account involved, an elapsed sync
 * duration, or error metadata.
 */
package plaid

import bank.account.BankAccountEntity
import kotlin.time.Duration

sealed class LinkState {

    /**
     * The throwable is private, so code outside this class can read only the metadata.
     */
    class Error(private val throwable: Throwable, val metadata: PlaidErrorMetadata) : LinkState()
    data object Processing : LinkState()
    data class Success(val bankName: String, val metaData: AccountSelection?) : LinkState()
    data class Syncing(val elapsedTime: Duration) : LinkState()
    data object Canceled : LinkState()

    /**
     * Unlike PendingInfo, this state keeps its account private.
     */
    data class Refer(private val account: BankAccountEntity) : LinkState()

    data class PendingInfo(val account: BankAccountEntity) : LinkState()
    data class PendingVerification(val account: BankAccountEntity, val processStartTime: Long?) : LinkState()
}
