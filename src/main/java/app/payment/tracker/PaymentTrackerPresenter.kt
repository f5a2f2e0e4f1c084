/*
 * Turns the transaction-detail state from the navigator's contractState flow into a UI state for
 * the payment tracker screen, and reacts to the screen's clicks. Each emission is mapped by
 * applyState, which uses the ItemTransformer to build the detail, tracker and action lists. The
 * result is written to stateFlow, which is exposed as pendingRequest. A failure or an empty detail
 * list raises a non-cancelable generic dialog instead of data, and confirming that dialog
 * dismisses it and closes through the TextInputSink.
 */
package app.payment.tracker

import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.payment5.TransactionDetailsEntity
import app.payment5.TransactionDetailsEntity.CTADetailsEntity.CtaAction
import app.transactions.details.ContractNavigator
import app.transactions.details.ContractView
import app.transactions.details.ItemTransformer
import app.transactions.details.TextInputSink
import app.ui.base.BasePresenter
import app.ui.listitem.ListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import transactiondetails.TransactionDetailsState

class PaymentTrackerPresenter(
    uiScope: CoroutineScope,
    viewModel: ContractNavigator,
    private val resourceProvider: ItemTransformer,
    private val router: TextInputSink
) : BasePresenter<ContractNavigator>(uiScope, viewModel), ContractView {

    private val stateFlow = MutableStateFlow<AsyncState<TransactionDetailsUIState>>(AsyncState.Empty)
    override val pendingRequest: MutableStateFlow<AsyncState<TransactionDetailsUIState>>
        get() = stateFlow

    init {
        // Collection starts in the constructor and runs in uiScope, so every state emitted after
        // creation is mapped without any extra call. It stops when that scope is cancelled.
        viewModel.contractState.onEach(::dispatchState).launchIn(uiScope)
    }

    private fun dispatchState(state: AsyncState<TransactionDetailsState>) {
        pendingRequest.value = applyState(state)
    }

    private fun applyState(state: AsyncState<TransactionDetailsState>): AsyncState<TransactionDetailsUIState> {
        return when (state) {
            AsyncState.Empty -> {
                AsyncState.Empty
            }
            is AsyncState.Loading -> {
                AsyncState.Loading()
            }
            is AsyncState.Error -> {
                // An error produces no data: the dialog is raised and the screen state goes back
                // to Empty.
                mutableDialogState.value = GenericDialogState(isCancelable = false)
                AsyncState.Empty
            }
            is AsyncState.Data -> {
                val details: List<TransactionDetailsUIState.TransactionDetailsSection> =
                    resourceProvider.toItems(state.data.detailsSection)
                val trackerSection: List<ListItem> =
                    resourceProvider.filterItems(state.data.trackerSection.steps)
                val actionField: List<TransactionDetailsUIState.TransactionActionField> =
                    resourceProvider.sortItems(state.data.detailsSection.ctaDetails)
                // All three lists are built before this check, but only the detail list decides
                // success. With no details, the same error dialog as a failed load is shown, even
                // when tracker steps or actions exist.
                if (details.isEmpty()) {
                    mutableDialogState.value = GenericDialogState(isCancelable = false)
                    AsyncState.Empty
                } else {
                    AsyncState.Data(
                        TransactionDetailsUIState(
                            detailsSection = details,
                            actionsSection = actionField,
                            trackerSection = trackerSection
                        )
                    )
                }
            }
        }
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handling runs first for every dialog; the dismiss and close below follow only
        // for the generic error dialog.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        if (dialogUiState is GenericDialogState) {
            viewModel.dismissDialog()
            router.close()
        }
    }

    override fun showItem(
        checkImagesField: TransactionDetailsUIState.TransactionDetailsSection.CheckImages,
        clickedItem: TransactionDetailsUIState.TransactionDetailsSection.CheckImages.ImageDetails
    ) {
        // Both image slugs are passed along with the clicked one, so the receiver gets the full
        // pair and knows which image was chosen.
        viewModel.showDialog()
        router.submit(
            checkImagesField.image1.objectSlug,
            checkImagesField.image2.objectSlug,
            clickedItem.objectSlug
        )
    }

    override fun showError(ctaItem: TransactionDetailsEntity.CTADetailsEntity) {
        // Only VIEW_PAYMENT and DEBIT_DISPUTE are handled. VIEW_PAYMENT navigates back before
        // handing the slug to the router, and every other action is ignored.
        when (ctaItem.ctaAction) {
            CtaAction.VIEW_PAYMENT -> {
                viewModel.navigateBack()
                router.setText(ctaItem.objectSlug)
            }
            CtaAction.DEBIT_DISPUTE -> {
                router.clear()
            }
            else -> {}
        }
    }

    /**
     * Performs the same dismiss-and-close as a confirmed generic dialog.
     */
    override fun showLoading() {
        viewModel.dismissDialog()
        router.close()
    }
}
