/*
 * Transfer operations over link states: whether a state is handled, cancel and submit as suspend
 * calls, and create, update, result and observe as flows.
 */
package app.plaid.link

import app.result.DataResult
import kotlinx.coroutines.flow.Flow
import plaid.LinkResult2
import plaid.LinkState

interface TransferRepository {
    fun canHandle(type: LinkState): Boolean

    suspend fun cancelTransfer(result: DataResult<*>)

    fun createTransfer(quote: DataResult<*>, reference: String, amount: Long?, note: String): Flow<LinkState>

    fun getTransferResult(linkResult: LinkResult2.Success): Flow<LinkState>

    /**
     * The function maps a pending-verification state to a flow of link states.
     */
    fun observe(state: LinkState, function: (LinkState.PendingVerification) -> Flow<LinkState>): Flow<LinkState>

    suspend fun submitTransfer(result: LinkResult2): LinkResult2.Success

    fun updateTransfer(result: DataResult<*>, reference: String, note: String): Flow<LinkState>
}
