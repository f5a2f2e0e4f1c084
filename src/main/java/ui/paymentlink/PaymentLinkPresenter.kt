package ui.paymentlink

import app.availability2.ShareLink as PaymentLinkShareInfo
import app.core.common.AsyncState
import app.core.common.isLoading
import app.dialog.DialogConfig
import app.dialog.states.CardErrorDialogState
import app.dialog.states.GenericDialogState
import app.dialog.states.SharePaymentLinkDialogState
import j8.ValteZoActions2
import app.syrito.AppBarState
import app.payment.qr.PaymentLinkArgs
import app.payments.model.LinkStatus
import app.paymentlinks.details.PaymentLinkContract
import app.paymentlinks.details.PaymentLinkDetailsView
import app.paymentlinks.details.PaymentLinkMapper
import app.paymentlinks.details.PaymentLinkNavigator
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * A presenter for the Payment Link Details "flow".
 */
class PaymentLinkPresenter(
  uiScope: CoroutineScope,
  viewModel: PaymentLinkDetailsView,
  private val sharedViewModel: ValteZoActions2,
  private val resourceProvider: PaymentLinkMapper,
  private val router: PaymentLinkNavigator
) : BasePresenter<PaymentLinkDetailsView>(
  uiScope, viewModel
), PaymentLinkContract {

  /**
   * A [MutableStateFlow] that represents the UI state of this presenter.
   */
  override val state: MutableStateFlow<AsyncState<PaymentLinkDetailsUiState>> =
    MutableStateFlow(AsyncState.Loading())

  /**
   * A [MutableStateFlow] that represents the loading state of this presenter.
   */
  override val loadingFlow = MutableStateFlow<ButtonState>(ButtonState.IdleState)

  /**
   * Each collector below is launched in uiScope and keeps running until that scope is cancelled;
   * onStop does not stop them.
   */
  init {
    // Pass the currently selected link along to the ViewModel.
    sharedViewModel.events.onEach { link ->
      viewModel.onPaymentLinkLoaded(link)
    }.launchIn(uiScope)

    // Map the ViewModel's details into the UI state, publish it, and show a generic error dialog
    // when loading fails.
    val detailsFlow = viewModel.detailsState.map { asyncState ->
      when (asyncState) {
        is AsyncState.Data -> AsyncState.Data(resourceProvider.toUiState(asyncState.data))
        else -> asyncState.withData(asyncState.data?.let { resourceProvider.toUiState(it) })
      }
    }
    // State is emitted before any dialog change, so an Error is both published as state and raises
    // the dialog.
    detailsFlow.onEach { asyncDetails ->
      // A status change the bank confirmed has the list loaded again when it shows.
      if (state.value.data?.status is LinkStatusUi.Loading && asyncDetails is AsyncState.Data) sharedViewModel.signalClose()
      state.emit(asyncDetails)

      // Loading and Data leave the dialog untouched; a later successful load does not clear an
      // open error dialog.
      if (asyncDetails is AsyncState.Error) {
        mutableDialogState.value = GenericDialogState()
      }
    }.launchIn(uiScope)

    // Mirror the ViewModel's action state into the loading flow. On error show a generic dialog,
    // on success refresh the shared links, clear the selection and pop this screen.
    viewModel.actionState.onEach { action ->
      if (action is AsyncState.Loading) loadingFlow.value = ButtonState.LoadingState
      else if (action is AsyncState.Error) mutableDialogState.value = GenericDialogState()
      else if (action is AsyncState.Data) {
        // Links are refreshed and the selection cleared before pop(), so shared state is already
        // updated when this screen leaves.
        sharedViewModel.signalClose()
        sharedViewModel.events.resetReplayCache()
        router.pop()
      }

      // Every non-Loading action, whether Error or Data, returns the button to idle.
      if (!action.isLoading()) loadingFlow.value = ButtonState.IdleState
    }.launchIn(uiScope)

    // Whenever the ViewModel emits a Payment Link to share, show the share dialog for it.
    viewModel.events.onEach { ui ->
      mutableDialogState.emit(SharePaymentLinkDialogState(ui.toDialogState()))
    }.launchIn(uiScope)
  }

  /**
   * Converts this [PaymentLinkShareInfo] instance into the [PaymentLinkArgs] used by the share
   * dialog.
   *
   * @return A [PaymentLinkArgs] instance for the same Payment Link info as this [PaymentLinkShareInfo]
   * instance.
   */
  private fun PaymentLinkShareInfo.toDialogState() : PaymentLinkArgs {
    // The share info's link field becomes the url argument; slug and title pass through unchanged.
    return PaymentLinkArgs(
      url = link,
      businessName = optionsMessage,
      title = title
    )
  }

  override fun onStop() {
    super<BasePresenter>.onStop()
    // Runs after the base stop, resetting the shared app bar to DetailsState each time this
    // presenter stops.
    sharedViewModel.updateAppBarState(AppBarState.Details)
  }

  /**
   * When the dialog is confirmed, check if it's [CardErrorDialogState] so it can be passed
   * along to the ViewModel and handled.
   *
   * @param dialogUiState The confirmed [DialogConfig] for this Presenter's dialog.
   */
  override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
    super<BasePresenter>.onDialogPositiveClick(dialogUiState)
    if (dialogUiState is CardErrorDialogState) viewModel.reload()
  }

  /**
   * Sets the dialog state to the [CardErrorDialogState].
   */
  override fun onDismiss() {
    // Dismissing sets CardErrorDialogState instead of clearing the dialog.
    mutableDialogState.value = CardErrorDialogState
  }

  /**
   * Asks the ViewModel to reload the details.
   */
  override fun onRetry() {
    viewModel.shareLink()
  }

  /**
   * Passes the update coming to the active state of the Payment Link as a [LinkStatus] to the
   * ViewModel for further processing.
   *
   * @param active True if the Payment Link should be set to active, false if it should be set to
   * inactive.
   */
  override fun applyActiveState(active: Boolean) {
    // A when over Boolean is exhaustive, so no else branch is needed.
    val linkStatus = when (active) {
      true -> LinkStatus.Active
      false -> LinkStatus.Inactive
    }

    viewModel.updateStatus(linkStatus)
  }
}
