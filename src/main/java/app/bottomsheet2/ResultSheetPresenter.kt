/*
 * Links a MenuView's flows to bottom-sheet state and user-management navigation. The init block
 * subscribes to menuState, reducing each async account result into per-user UI rows in stateFlow,
 * and to menuItems, turning sheet events into a pending BottomSheetState or an invite call.
 * pendingAction and selectedOption expose those two private flows to the view. onStart also
 * watches a saved-state flag that hides the menu, and the remaining callbacks toggle menu
 * enablement or route through the navigator.
 */
package app.bottomsheet2

import accountaccess.list.BottomSheetView
import accountaccess.list.MenuView
import accountaccess.list.UserManagementNavigator
import account.AccountAccessInfoEntity
import androidx.lifecycle.SavedStateHandle
import app.account.access2.AccountAccessUserUiState
import app.bottomsheet.BottomSheetState
import app.core.common.AsyncState
import app.dialog.states.GenericDialogState
import app.models.AccountAccessUserEntity
import app.ui.base.BasePresenter
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import events.SheetEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ResultSheetPresenter(
  uiScope: CoroutineScope,
  viewModel: MenuView,
  private val savedStateHandle: SavedStateHandle,
  private val router: UserManagementNavigator,
  private val resourceProvider: BottomSheetFactory,
) : BasePresenter<MenuView>(uiScope = uiScope, viewModel = viewModel), BottomSheetView {
  /**
   * Holds Empty until the first menu state arrives.
   */
  private val stateFlow = MutableStateFlow<AsyncState<List<AccountAccessUserUiState>>>(AsyncState.Empty)
  /**
   * Null means no sheet is pending, and showSheet resets it to null.
   */
  private val resultFlow = MutableStateFlow<BottomSheetState?>(null)

  init {
    // Both collections start in the constructor and run on uiScope until that scope is cancelled.
    viewModel.menuState.onEach { state -> reduceState(state) }.launchIn(uiScope)
    viewModel.menuItems.onEach(::handleSheetEvent).launchIn(uiScope)
  }

  /**
   * Suspends because the error branch emits a dialog state, which may wait on the collector.
   */
  private suspend fun reduceState(state: AsyncState<AccountAccessInfoEntity>){
    when(state) {
      is AsyncState.Empty -> stateFlow.value = AsyncState.Empty
      is AsyncState.Loading -> stateFlow.value = AsyncState.Loading()
      is AsyncState.Error -> {
        stateFlow.value= AsyncState.Error(state.error)
        // The error is stored first, so selectedOption already reflects the failure when the
        // generic dialog appears.
        mutableDialogState.emit(GenericDialogState())
      }
      is AsyncState.Data -> {
        // An empty users list still yields Data with an empty list rather than Empty.
        val uiItems = state.data.users.map {
          it.toMemberItem()
        }
        stateFlow.value = AsyncState.Data(uiItems)
      }
    }
  }

  private fun handleSheetEvent(event: SheetEvent) {
    // A dismiss invites with a null id, and a show event builds one sheet row per owner plus the
    // add-user button.
    when (event) {
      is SheetEvent.DismissEvent -> router.inviteUser(null)
      is SheetEvent.ShowSheetEvent -> pendingAction.value = BottomSheetState(
        title = resourceProvider.label,
        key = R.string.manage_user_account_assignment_success,
        items = event.owners.map(resourceProvider::bottomSheetItem),
        extraButton = resourceProvider.extrabutton
      )
    }
  }

  private fun AccountAccessUserEntity.toMemberItem() =
    AccountAccessUserUiState(firstName, resourceProvider.roleLabel(role), email, resourceProvider.statusBadge(status))

  override val pendingAction: MutableStateFlow<BottomSheetState?>
    get() = resultFlow
  override val selectedOption: MutableStateFlow<AsyncState<List<AccountAccessUserUiState>>>
    get() = stateFlow

  override fun showLoading() {
    router.openUserManagement()
  }

  override fun hideSheet() {
    viewModel.showMenu()
  }

  override fun dismiss() {
    router.navigateBack()
  }

  override fun onStart() {
    super<BasePresenter>.onStart()
    // Hides the menu once the result flag turns true, then clears the flag.
    savedStateHandle.getStateFlow("result_page_key", false)
      .filter { it }
      .onEach {
        viewModel.hideMenu()
        savedStateHandle.remove<Boolean>("result_page_key")
      }
      .launchIn(uiScope)
  }

  override fun showSheet() {
    pendingAction.value = null
  }

  override fun selectItem(item: BottomSheetItem) {
    // Re-enables the menu before navigating with the chosen row's slug as id.
    viewModel.setMenuEnabled(true)
    router.inviteUser(item.id)
  }

  override fun refresh() {
    // Disables the menu and invites with no preselected id.
    viewModel.setMenuEnabled(false)
    router.inviteUser(null)
  }
}
