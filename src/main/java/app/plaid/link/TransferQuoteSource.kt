package app.plaid.link

import app.result.DataResult
import bank.account.BankAccountEntity
import plaid.FlowType
import plaid.LinkState

interface TransferQuoteSource {
    suspend fun fetchLimit(connectedAccount: DataResult<*>, startTime: Long?): Pair<LinkState, BankAccountEntity>

    /**
     * Suspend call; startTime is a boxed Long, so it may be null.
     */
    suspend fun fetchQuote(bankName: String, statusFlowType: FlowType, linkedAccount: DataResult.Success<*>, startTime: Long?): LinkState
}
