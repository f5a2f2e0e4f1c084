/*
 * Streams LinkState updates for linking or verifying an account. accountId may be null only in
 * observeStatus, and startTimeMillis may be null.
 */
package app.accounts.sync

import kotlinx.coroutines.flow.Flow
import plaid.FlowType
import plaid.LinkState

interface PlaidPollerInteractor {
    fun observeStatus(
        statusFlowType: FlowType,
        bankName: String,
        accountId: String?,
        providerAccountId: String?
    ): Flow<LinkState>

    fun observeVerification(accountId: String, startTimeMillis: Long?): Flow<LinkState>
}
