/*
 * Presents the paged payment-link list and reacts to signals shared with other screens. Pages from
 * viewModel.navigator are mapped item by item through resourceProvider into uiState, which is
 * exposed as paymentLinks. Each item from viewModel.analytics is handed to sharedViewModel before
 * the details page opens, and the close and done signals reload the list through
 * viewModel.start().
 */
package app.paymentlinks.ui

import com.belrano.app.R
import androidx.paging.PagingData
import androidx.paging.map
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.feedback.SuccessToast
import app.syrito.AppBarState
import j8.ValteZoActions2
import paymentlinks.list.LoginView
import app.paymentlinks.list.PaymentLinkListItemUiState
import paymentlinks.list.PaymentLinksPresenter
import paymentlinks.list.Router
import paymentlinks.list.ViewModelFactory
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

internal class PaymentLinksScreenModel(
  uiScope: CoroutineScope,
  viewModel: LoginView,
  private val sharedViewModel: ValteZoActions2,
  private val resourceProvider: ViewModelFactory,
  private val router: Router,
) : BasePresenter<LoginView>(uiScope, viewModel),
  PaymentLinksPresenter {
  /**
   * Starts empty so collectors get a value before the first page arrives.
   */
  private val uiState = MutableStateFlow(PagingData.empty<PaymentLinkListItemUiState>())


  override val paymentLinks: MutableStateFlow<PagingData<PaymentLinkListItemUiState>>
    get() = uiState

  init {
    viewModel.navigator
      .map { it.map(resourceProvider::create) }
      .onEach(uiState::emit)
      .launchIn(uiScope)

    viewModel.analytics
      .onEach {
        // Sent first so the shared model already holds the link when navigation starts.
        sharedViewModel.sendLink(it)
        router.openLinkDetails()
      }
      .launchIn(uiScope)
    sharedViewModel.closeSignal
      .onEach { sharedViewModel.closeSignal.resetReplayCache(); viewModel.start() }
      .launchIn(uiScope)
    // A created link is loaded with the list again.
    sharedViewModel.doneSignal
      .onEach {
        // Clearing the replay cache stops a later collector from receiving this old signal and
        // reloading again.
        sharedViewModel.doneSignal.resetReplayCache()
        viewModel.start()
        mutableDialogState.value = SuccessToast(ofResource(R.string.payment_link_created_message))
      }.launchIn(uiScope)
  }

  override fun onStop() {
    super<BasePresenter>.onStop()
    // Runs after the base stop logic and resets the shared app bar to its list state.
    sharedViewModel.updateAppBarState(AppBarState.List)
  }

  override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
    super<BasePresenter>.onDialogPositiveClick(dialogUiState)
    // Only the generic dialog, which onLinkRemoved opens, requests a close.
    if (dialogUiState is GenericDialogState) {
      sharedViewModel.requestClose()
    }
  }

  override fun onLinkRemoved() {
    mutableDialogState.value = GenericDialogState()
  }

  override fun onItemClick(id: String) {
    viewModel.showError(id)
  }

  override fun onRefreshRequested() {
    viewModel.start()
  }

  override fun onBackPressed() {
    router.openCreateLink()
  }
}
