package app.selmeLor

import app.account.verification.AccountLinkState
import app.bank.state.AmountState
import app.bank.state.BankAccountsMapState
import app.bank.state.BankTransferAccountState
import app.banking.ui.BankAction
import app.core.common.AsyncState
import app.transfer.TransferMoneyState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The transfer details step: the accounts to move money between, the chosen pair, amount and memo,
 * the link state of an external account, and the step's actions.
 */
interface SelmeLor : DataCallback {
    fun onStart()
    fun onStop()
    fun onCancel()
    fun select(amount: Long)
    fun setTitle(memo: String)
    fun setSubtitle(note: String?)
    fun applyLabel(type: BankAction, slug: String)
    fun onConfirm()
    fun onItem(type: BankAction)
    fun setMessage(ddaAccountSlug: String)

    fun getStatus(): StateFlow<AccountLinkState?>
    fun getItems(): SharedFlow<String>
    fun getFirst(): SharedFlow<Unit>
    fun getSecond(): StateFlow<AsyncState<BankAccountsMapState>>
    fun getThird(): SharedFlow<TransferMoneyState>
    fun getAmountState(): StateFlow<AmountState?>
    fun getFromAccount(): StateFlow<AsyncState<BankTransferAccountState>>
    fun getToAccount(): StateFlow<AsyncState<BankTransferAccountState>>
    fun getMemo(): StateFlow<String>
}
