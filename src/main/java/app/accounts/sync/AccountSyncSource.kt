/*
 * Contract for sources exposing account sync, account lookup and transaction fetches as LinkState
 * streams.
 */
package app.accounts.sync

import kotlinx.coroutines.flow.Flow
import plaid.LinkState

interface AccountSyncSource {
    fun syncEvents(): Flow<LinkState>
    fun observeAccounts(providerId: String): Flow<LinkState>
    fun fetchTransactions(accountId: String, timestamp: Long?): Flow<LinkState>
}
