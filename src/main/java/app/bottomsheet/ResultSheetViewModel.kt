package app.bottomsheet

import account.AccountAccessInfoEntity
import accountaccess.list.MenuView
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.ui.base.BaseViewModel
import card.fetch.TransactionLoader
import events.SheetEvent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Loads who has access to the account and the business owners who could be invited. Asking for
 * the menu shows those owners, or goes straight to the invite form when there are none.
 */
class ResultSheetViewModel(
    private val accessLoader: TransactionLoader,
) : BaseViewModel(), MenuView {
    override val menuState: StateFlow<AsyncState<AccountAccessInfoEntity>>
        get() = state
    override val menuItems = MutableSharedFlow<SheetEvent>(extraBufferCapacity = 1)

    private val state = MutableStateFlow<AsyncState<AccountAccessInfoEntity>>(AsyncState.Empty)
    private var ownerSelected = false

    init {
        load()
    }

    private fun load() = launchInViewModelScope {
        state.value = AsyncState.Loading(state.value.data)
        state.value = accessLoader.loadTransactions().toAsyncState()
    }

    override fun showMenu() {
        val owners = state.value.data?.businessOwners.orEmpty()
        menuItems.tryEmit(if (owners.isEmpty()) SheetEvent.DismissEvent else SheetEvent.ShowSheetEvent(owners))
    }

    /** Called once an invite has gone through: the list is loaded again. */
    override fun hideMenu() {
        ownerSelected = false
        load()
    }

    override fun setMenuEnabled(enabled: Boolean) {
        ownerSelected = enabled
    }
}
