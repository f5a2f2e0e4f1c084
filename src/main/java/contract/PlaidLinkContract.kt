package contract

import app.account.verification.AccountLinkState
import app.core.common.AsyncState
import app.ui.base.DataCallback
import bank.account.AccountState
import bank.account.BankAccountEntity
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The linked bank accounts and the Plaid link flow behind the external accounts list: the accounts
 * state, the link state to show, and the ids of accounts that need their details entered.
 */
interface PlaidLinkContract : DataCallback {
    val pendingFlow: StateFlow<AccountLinkState?>
    val uiState: StateFlow<AsyncState<List<BankAccountEntity>>>
    val eventFlow: SharedFlow<String>

    fun clearError()
    fun onStart()
    fun resetState()
    fun onProviderSelected(providerId: String)
    fun onLinkRequested(id: String, accountState: AccountState?)
    fun onRetry()
}
