/*
 * Drives a credit card payment screen by gathering the view model's flows into one UI state flow
 * and one dialog flow, which the screen reads through documentsState and loadingState. Loaded data
 * fills the titles, amount choices, payment sources and button text, and a closed card opens a
 * card image dialog. hideLoading checks that an amount and a source are chosen and then submits
 * the payment. The result comes back on the title flow, which clears the progress flag and picks
 * the next dialog. Dialog callbacks reset the dialog, refresh the view model and may move the
 * router or close the screen.
 */
package app.payment.ui

import androidx.lifecycle.SavedStateHandle
import app.account.verification.AccountLinkState
import app.card.incident.CardImageDialogState
import app.card.incident.CardImageModel
import app.card.incident.InactiveDialogState
import app.core.common.AsyncState
import app.creditcard3.CreditCardEntity
import app.rentarel.InviteUserPresenter
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DefaultDialogConfig
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.resetDialogState
import app.dialog.showDialog
import app.dialog.states.GenericDialogState
import app.dialog.states.SecurityDialogState
import obvalor.OfferTitle
import app.payment.ui.PaymentAction.EditPayment
import app.payment.ui.PaymentAction.MakePayment
import app.payment.ui.PaymentAction.PaymentPreference
import app.payment.ui.PaymentAction.ViewPayment
import app.payment2.DocumentProvider
import app.payment2.DocumentsView
import app.payment2.Navigator
import app.payment2.PaymentView
import app.result.DataError
import app.result.DataResult
import app.result.isSuccess
import app.ui.base.BasePresenter
import app.ui.destination.ExternalAccountStateMapper
import com.belrano.data.models.creaditcard.response.PaymentTypeData
import com.belrano.data.network.errors.DuplicatePaymentError
import com.belrano.data.network.errors.PaymentAmountTooHighError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Handles user actions related to making a credit card payment.
 */
class PaymentPresenter(
    uiScope: CoroutineScope,
    viewModel: PaymentView,
    withTopBar: Boolean = true,
    savedStateHandle: SavedStateHandle,
    private val hostScreen: InviteUserPresenter? = null,
    private val resourceProvider: DocumentProvider,
    private val router: Navigator,
    private val mode: PaymentAction?,
    private val accountProcessStateMapper: ExternalAccountStateMapper
) : BasePresenter<PaymentView>(uiScope, viewModel), DocumentsView {
    /**
     * Screen state is seeded from mode at construction. Every later change goes through update
     * with copy, so each collector changes only its own fields.
     */
    private val _state = MutableStateFlow(
        CreditCardPaymentUiState(
            pageTitle = resourceProvider.title(mode),
            pageTestKey = resourceProvider.count(mode),
            withTopBar = withTopBar
        )
    )
    /**
     * Holds the single dialog the screen shows. The show and hide handlers clear it with
     * resetDialogState after acting on it.
     */
    private val dialogState = MutableStateFlow<DialogConfig>(DefaultDialogConfig())
    /**
     * Looks up the chosen source's title by id among paymentSources. Gives an empty string when
     * nothing is selected or the id has no match, and feeds the MakePayment success summary.
     */
    private val selectedPaymentSourceItemName: String
        get() {
            val selectedPaymentSourceId = _state.value.selectedPaymentSourceId
            return _state.value.paymentSources
                .firstOrNull { it.bottomSheetItem.id == selectedPaymentSourceId }
                ?.bottomSheetItem?.title.orEmpty()
        }
    private val selectedPaymentAmountItemTitle: String
        get() = _state.value.selectedPaymentAmount?.subtitle.orEmpty()
    /**
     * Picks the dialog for a failed submission by mode. PaymentPreference and EditPayment give
     * AutoPayOnItem, MakePayment gives AutoPayOffItem, and ViewPayment or a null mode get a new
     * GenericDialogState.
     */
    private val emptyDialogState: ExtendedDialogConfig
        get() = when (mode) {
            PaymentPreference -> AutoPayOnItem
            MakePayment -> AutoPayOffItem
            EditPayment -> AutoPayOnItem
            else -> GenericDialogState()
        }
    /**
     * Maps the selected amount item to the type sent on submit. The update modes have no
     * CurrentBalance branch, so that choice there gives a null type. For example, EditPayment with
     * RemainingStatementBalance gives UpdatePayment.LastStatementBalance.
     */
    private val selectedPaymentType: PaymentTypeData?
        get() {
            val balanceItem = _state.value.selectedPaymentAmount
            return when (mode) {
                MakePayment -> when (balanceItem) {
                    is BalanceItem.CurrentBalance -> PaymentTypeData.MakePayment.CurrentBalance
                    is BalanceItem.MinimumPaymentDue -> PaymentTypeData.MakePayment.MinimumAmountDue
                    is BalanceItem.Other -> PaymentTypeData.MakePayment.Other
                    is BalanceItem.RemainingStatementBalance -> PaymentTypeData.MakePayment.LastStatementBalance
                    else -> null
                }
                PaymentPreference, EditPayment, ViewPayment -> when (balanceItem) {
                    is BalanceItem.MinimumPaymentDue -> PaymentTypeData.UpdatePayment.MinimumAmountDue
                    is BalanceItem.Other -> PaymentTypeData.UpdatePayment.Other
                    is BalanceItem.RemainingStatementBalance -> PaymentTypeData.UpdatePayment.LastStatementBalance
                    else -> null
                }
                else -> null
            }
        }
    private val selectedPaymentId
        get() = _state.value.selectedPaymentSourceId
    private val isPaymentSourceNotSelected
        get() = selectedPaymentId == null
    /**
     * True when Other is picked but has no amount. Together with isPaymentSourceNotSelected, it
     * blocks submission in hideLoading.
     */
    private val isOtherAmountSelectedWithNull
        get() = _state.value.selectedPaymentAmount is BalanceItem.Other && selectedPaymentAmount == null
    private val selectedPaymentAmount: Double?
        get() = _state.value.selectedPaymentAmount?.amount

    /**
     * Registers with the host screen, if there is one, and starts five collectors in uiScope. They
     * run until that scope is cancelled.
     */
    init {
        hostScreen?.setListener(OfferTitle.PaymentPreference)
        viewModel.state.onEach { result ->
            when (result) {
                is AsyncState.Loading -> _state.update { state: CreditCardPaymentUiState -> state.copy(pageLoading = true) }
                is AsyncState.Data -> {
                    // Rebuilds almost the whole state from the loaded card, accounts and user, and
                    // turns pageLoading off. isViewMode is true only in ViewPayment.
                    _state.update { state: CreditCardPaymentUiState ->
                        state.copy(
                            cardName = resourceProvider.label(result.data.creditCard),
                            paymentAmounts = resourceProvider.buildItems(
                                resource = mode,
                                card = result.data.creditCard,
                                otherAmount = result.data.selectedItem?.otherAmount
                            ),
                            selectedPaymentAmount = result.data.selectedItem,
                            paymentSources = resourceProvider.filter(result.data.bankAccounts),
                            addAccountButton = resourceProvider.toModel(result.data.user),
                            selectedPaymentSourceId = result.data.selectedAccountName,
                            paymentDate = resourceProvider.createDetails(mode, result.data.creditCard),
                            note = resourceProvider.icon(mode),
                            buttonText = resourceProvider.formatAmount(mode, result.data.user),
                            pageLoading = false,
                            isViewMode = mode == ViewPayment,
                            paymentPreferenceSection = resourceProvider.createTotals(mode, result.data.creditCard),
                        )
                    }
                    // For a closed card, the card image dialog is set after the state is filled
                    // and replaces any current dialog.
                    if (result.data.isClosed) {
                        showPaymentError(
                            card = result.data.creditCardType,
                            description = resourceProvider.describe(
                                type = result.data.user,
                                status = result.data.settings,
                                item = result.data.telreDor
                            ),
                            ctaText = resourceProvider.name()
                        )
                    }
                }
                else -> {}
            }
        }.launchIn(uiScope)
        // The title flow carries the submission result. It ends the progress flag and chooses the
        // result dialog.
        viewModel.title.onEach { applyPaymentResult(it) }.launchIn(uiScope)
        // Account link states become dialogs through the mapper.
        viewModel.header.onEach { updateAccountState(it) }.launchIn(uiScope)
        // Each progressState value is handed straight to the router.
        viewModel.progressState.onEach { router.navigateTo(it) }.launchIn(uiScope)
        // An amount written to saved state under this key becomes a selected Other amount.
        // filterNotNull skips the initial null.
        savedStateHandle.getStateFlow<Double?>("amount_key", null)
            .filterNotNull()
            .onEach { viewModel.showStatus(BalanceItem.Other(amount = it)) }
            .launchIn(uiScope)
    }

    /**
     * Exposes the mutable flows themselves, so the screen side can also write to them.
     */
    override val documentsState: MutableStateFlow<CreditCardPaymentUiState>
        get() = _state
    override val loadingState: MutableStateFlow<DialogConfig>
        get() = dialogState

    /**
     * Confirm handler. Result and error dialogs reset the router stack. The autopay dialogs call
     * hideLoading, which validates and submits again with the current selection. In every case the
     * dialog is cleared and the view model refreshed.
     */
    override fun showDialog(dialogState: DialogConfig) {
        when (dialogState) {
            is PaymentSummarySection, is PaymentDueItem, is AddPaymentMethodItem,
            is EditPaymentMethodItem, is InactiveDialogState, is CardImageDialogState -> router.resetStack()
            is AutoPayOffItem, AutoPayOnItem -> hideLoading()
            else -> {}
        }
        this.dialogState.resetDialogState()
        viewModel.refresh()
    }

    /**
     * Dismiss handler. The inactive dialog closes the screen, the security dialog shows an error,
     * and the summary opens details in EditPayment. The dialog is then cleared and the view model
     * refreshed.
     */
    override fun hideDialog(dialogState: DialogConfig) {
        when (dialogState) {
            is InactiveDialogState -> viewModel.close()
            is SecurityDialogState -> viewModel.showError()
            is PaymentSummarySection -> {
                router.showDetails(EditPayment)
            }
            else -> null
        }
        this.dialogState.resetDialogState()
        viewModel.refresh()
    }

    override fun showEmptyState() {
        viewModel.hideLoading()
    }

    /**
     * Choosing Other also calls goBack on the router before the item reaches the view model. The
     * amount-required flag is cleared whichever item is chosen.
     */
    override fun showDocumentItem(selectedItem: BalanceItem) {
        if (selectedItem is BalanceItem.Other) {
            router.goBack()
        }
        viewModel.showStatus(selectedItem)
        _state.update { it.copy(showPaymentAmountRequired = false) }
    }

    /**
     * Passes the chosen source id to the view model and clears the pay-from flag.
     */
    override fun showError(paymentAccountId: String) {
        viewModel.showMessage(paymentAccountId)
        _state.update { it.copy(showPayFromRequired = false) }
    }

    /**
     * Sets PaymentHistoryItem as the current dialog.
     */
    override fun showLoading() {
        dialogState.value = PaymentHistoryItem
    }

    /**
     * Validates, then submits. For example, Other with a null amount and a source chosen sets
     * showPaymentAmountRequired true and showPayFromRequired false, and nothing is sent. A valid
     * selection leaves both flags as they are.
     */
    override fun hideLoading() {
        if (isOtherAmountSelectedWithNull || isPaymentSourceNotSelected)
            _state.update {
                it.copy(
                    showPaymentAmountRequired = isOtherAmountSelectedWithNull,
                    showPayFromRequired = isPaymentSourceNotSelected
                )
            }
        else {
            uiScope.launch {
                // With a host screen, this suspends until its events flow emits once. Without one,
                // the id is null and the call goes on at once. The progress flag is set only after
                // this wait.
                val rentaRelId = hostScreen?.events?.first()
                _state.update { it.copy(makeOrSavePaymentInProgress = true) }
                viewModel.submitPayment(
                    amount = selectedPaymentAmount,
                    type = selectedPaymentType,
                    paymentAccountId = selectedPaymentId,
                    rentaRelId = rentaRelId
                )
            }
        }
    }

    override fun onRetry() {
        router.pop()
    }

    private fun updateAccountState(accountLinkState: AccountLinkState?) {
        // A null link state resets the dialog to DefaultDialogConfig. Otherwise the mapper chooses
        // the destination.
        dialogState.value = accountLinkState?.let(accountProcessStateMapper::toDestination) ?: DefaultDialogConfig()
    }

    /**
     * Clears progress first, then sets the result dialog, then may close the screen.
     */
    private fun applyPaymentResult(result: DataResult<*>) {
        _state.update { it.copy(makeOrSavePaymentInProgress = false) }
        dialogState.value = toDialogState(result)
        dismissAfterPayment(result)
    }

    /**
     * Duplicate payments give AddPaymentMethodItem and amounts that are too high give
     * EditPaymentMethodItem. Other failures use emptyDialogState. Success shows a summary in
     * MakePayment, PaymentDueItem in EditPayment, and the default config in any other mode.
     */
    private fun toDialogState(result: DataResult<*>): DialogConfig = when (result) {
        is DataResult.Failure -> when (val dataError = result.error) {
            is DataError.ServerError -> when (dataError.serverException) {
                is DuplicatePaymentError -> AddPaymentMethodItem
                is PaymentAmountTooHighError -> EditPaymentMethodItem
                else -> emptyDialogState
            }
            is DataError.GeneralError -> emptyDialogState
        }
        is DataResult.Success -> when (mode) {
            MakePayment -> PaymentSummarySection(selectedPaymentAmountItemTitle, selectedPaymentSourceItemName)
            EditPayment -> PaymentDueItem
            else -> DefaultDialogConfig()
        }
    }

    private fun dismissAfterPayment(result: DataResult<*>) {
        // A successful save in PaymentPreference closes the screen, and toDialogState has just set
        // the default config for that mode.
        if (mode == PaymentPreference && result.isSuccess) {
            viewModel.close()
        }
    }

    /**
     * The card image comes from the card's slug, which is empty when the card is null. Both
     * callbacks run in the UI scope, call showLoading on the view model and then show another
     * dialog.
     */
    private fun showPaymentError(card: CreditCardEntity?, description: String?, ctaText: String) {
        dialogState.value = CardImageDialogState(
            cardImageModel = CardImageModel.RemoteCardImage(slug = card?.slug.orEmpty()),
            onError = {
                launchInUiScope {
                    viewModel.showLoading()
                    dialogState.showDialog(GenericDialogState())
                }
            },
            onViewTimeLimitReached = {
                launchInUiScope {
                    viewModel.showLoading()
                    dialogState.showDialog(InactiveDialogState)
                }
            },
            billingAddress = description,
            footer = ctaText
        )
    }
}
