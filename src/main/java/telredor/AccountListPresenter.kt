package telredor

import app.account.verification.AccountGroup
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.groups.TelreDorBottomSheetState
import app.ui.base.PresenterContract
import bank.account.AccountState
import kotlinx.coroutines.flow.StateFlow

/**
 * The external accounts list: the accounts grouped by bank, the options sheet of a group and the
 * dialog shown, with the actions the list page calls.
 */
interface AccountListPresenter : PresenterContract {
    val groupsState: StateFlow<AsyncState<List<AccountGroup>>>
    val dismissSignal: StateFlow<TelreDorBottomSheetState?>
    val actionState: StateFlow<DialogConfig>

    fun onAccountSelected(id: String, state: AccountState?)
    fun onDismiss()
    fun actionFor(config: DialogConfig): (() -> Unit)?
    fun secondaryActionFor(config: DialogConfig): (() -> Unit)?
    fun onRefresh()
    fun onClose()
    fun showGroupOptions(groupId: String)
    fun onGroupAction(groupId: String, action: String)
    fun dismissDialog()
}
