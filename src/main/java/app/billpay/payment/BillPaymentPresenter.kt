/*
 * Turns the send-payment view model's flows and the shared result view model's flows into screen
 * state, and routes user taps back to those view models or to the router. The display flows are
 * cold chains made hot with stateIn and kept alive five seconds after the last subscriber leaves.
 * The init block instead launches collectors in uiScope that write validation messages into
 * searchText, react to navigation events and drive the dialog state from bill loading. Properties
 * declared before init are initialized first, in source order.
 */
package app.billpay.payment

import android.content.Context
import app.billpay.nav.ResultViewModel
import app.dialog.clearDialog
import app.dialog.setDialogState
import app.dialog.states.BlankDialogState
import app.dialog.states.GenericDialogState
import app.sendpayment.nav.SendPaymentPresenter
import app.sendpayment.nav.SendPaymentRouter
import app.sendpayment.nav.SendPaymentViewModel
import app.sendpayment.state.CommunicationState
import app.ui.base.BasePresenter
import app.ui.selector.PayeeSelectionState
import app.ui.selector.SelectedBillState
import app.ui.selector.SelectorMode
import app.util.formatUsDate
import app.widgets.SelectorState
import app.widgets.bill.BillItemState
import app.widgets.button.ButtonState
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.utils.BVState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import billing.PayeeEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import validation.ValidationResult

/**
 * Presenter for the Bill Payment screen.
 *
 * - Exposes UI state as StateFlows derived from the ViewModel and the shared ResultViewModel
 * - Shows the selected bill and the current payee selection
 * - Shows a validation error message when the input is not valid
 * - Navigates to the domestic or international payment flow for the chosen payee
 * - Forwards user actions to the view models and the router
 */
class BillPaymentPresenter(
    uiScope: CoroutineScope,
    viewModel: SendPaymentViewModel,
    private val router: SendPaymentRouter,
    private val context: Context,
    private val sharedViewModel: ResultViewModel,
) : BasePresenter<SendPaymentViewModel>(uiScope, viewModel), SendPaymentPresenter {
    /**
     * Holds the validation error text rather than search input. The init collector writes a
     * required-field message when validation fails and null when it passes, and the value starts
     * as null.
     */
    override val searchText: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Every selector mode except Hidden counts as visible, and the value is false until the first
     * mode arrives.
     */
    override val isVisible: StateFlow<Boolean> =
        sharedViewModel.selectorMode
            .map { it != SelectorMode.Hidden }
            .stateIn(uiScope, SharingStarted.WhileSubscribed(5000), false)

    /**
     * Only PROCESSING shows the loading button. Every other communication state, and the time
     * before the first emission, maps to idle.
     */
    override val isLoading: StateFlow<ButtonState> =
        viewModel.communicationState
            .map { state ->
                when (state) {
                    CommunicationState.PROCESSING -> ButtonState.LoadingState.instance
                    else -> ButtonState.IdleState.instance
                }
            }.stateIn(
                uiScope,
                SharingStarted.WhileSubscribed(5000),
                ButtonState.IdleState.instance,
            )
    /**
     * Stays null until isPaymentEnabled first emits true. False values are filtered out, so a
     * later false keeps the last bill on screen. Each true restarts collection of selectedBill
     * through flatMapLatest.
     */
    override val billText: StateFlow<BillItemState?> =
        viewModel.isPaymentEnabled
            .filter { it }
            .flatMapLatest {
                // A null selected bill becomes Unselected rather than null, so a null billText
                // only means payment has not been enabled yet.
                sharedViewModel.selectedBill.map { billState ->
                    billState.toBillUiModel()
                }
            }.stateIn(uiScope, SharingStarted.WhileSubscribed(5000), null)

    /**
     * Must be declared before actionItems, because its value is read as that flow's initial state
     * during construction. It is also reused for the Unselected payee case.
     */
    private val placeholderItem =
        SelectorState.Selection.SelectableState(
            context.getString(app.common.R.string.label_tap_to_select),
        )

    /**
     * The onEach side effect runs only while actionItems is being shared upstream, so the view
     * model hears of selection changes only while that flow has subscribers.
     */
    private val selectionFlow =
        sharedViewModel.selection
            .onEach { viewModel.onPayeeSelectionChanged(it) }

    override val actionItems: StateFlow<SelectorState> =
        selectionFlow
            .map { selection ->
                selection.toBottomSheetItem()
            }.stateIn(uiScope, SharingStarted.WhileSubscribed(5000), placeholderItem)

    init {
        sharedViewModel.setAppBarState(
            AppBarUiState(
                title = context.getString(app.billpay.R.string.accounts_and_billing),
                titleTextAppearance = app.common.R.style.TextAppearance_Blu_ScreenTitle_White,
            ),
        )

        // Unlike the display flows, this collector runs for the whole life of uiScope, not only
        // while the UI subscribes.
        viewModel.validation
            .map { anyText ->
                anyText.getErrorMessage()
            }.onEach {
                searchText.value = it
            }.launchIn(uiScope)

        // Each emitted payee picks the destination screen.
        viewModel.navigationEvents
            .onEach(::navigateToInnerPage)
            .launchIn(uiScope)

        // Bill loading progress and failures are shown through the dialog state inherited from
        // BasePresenter.
        sharedViewModel.billLoadingState
            .onEach(::processBillLoadingState)
            .launchIn(uiScope)
    }

    private fun SelectedBillState?.toBillUiModel(): BillItemState =
        if (this == null) {
            BillItemState.Unselected
        } else {
            // The subtitle fills the due_date string resource with the bill's due date formatted
            // for the US.
            BillItemState.Selected(
                billId = billEntity.slug,
                billPreviewUrl = billPreviewUrl,
                subtitle =
                    context.getString(
                        app.billpay.R.string.due_date,
                        billEntity.dueDate.formatUsDate(),
                    ),
            )
        }

    /**
     * Every invalid result produces the same generic required-field message. A valid result gives
     * null, which clears the shown text.
     */
    private fun ValidationResult.getErrorMessage(): String? =
        if (!isValid) {
            context.getString(app.common.R.string.field_is_required)
        } else {
            null
        }

    /**
     * Both Selected and SelectedImmutable use the payee name as the title, and a missing name
     * becomes an empty title. SelectedImmutable maps to the NoSelection single-item state instead
     * of a Selection state.
     */
    private fun PayeeSelectionState.toBottomSheetItem(): SelectorState =
        when (this) {
            is PayeeSelectionState.Selected ->
                SelectorState.Selection.SelectedState(
                    BottomSheetItem.fromTitle(payee.name.orEmpty()),
                )

            is PayeeSelectionState.Unselected ->
                placeholderItem

            is PayeeSelectionState.SelectedImmutable ->
                SelectorState.NoSelection.SingleItemState(
                    BottomSheetItem.fromTitle(
                        payee.name.orEmpty(),
                    ),
                )
        }

    /**
     * International payees go to the international flow, and every other payee goes to the
     * domestic flow.
     */
    private fun navigateToInnerPage(event: PayeeEntity) {
        if (event.isInternationalPayment) {
            router.navigateToInternationalPayment()
        } else {
            router.navigateToDomesticPayment()
        }
    }

    /**
     * Loading shows a blank dialog and Error shows a generic one. Any other state clears whatever
     * dialog was set.
     */
    private suspend fun processBillLoadingState(state: BVState<*>) {
        when (state) {
            is BVState.Loading -> mutableDialogState.setDialogState(BlankDialogState.instance)
            is BVState.Error -> mutableDialogState.setDialogState(GenericDialogState())
            else -> mutableDialogState.clearDialog()
        }
    }

    /**
     * Back, edit and pay are forwarded to the shared view model, while retry goes to this screen's
     * own view model.
     */
    override fun onBackClicked() {
        sharedViewModel.onBackClicked()
    }

    override fun onEditClicked() {
        sharedViewModel.onEditClicked()
    }

    override fun onRetryClicked() {
        viewModel.onRetryClicked()
    }

    override fun onPayClicked() {
        sharedViewModel.onPayClicked()
    }

    override fun openUrl(url: String) {
        router.openUrl(url)
    }

    /**
     * Only the bill's id is passed to the router.
     */
    override fun openBill(bill: BillItemState.Selected) {
        router.openBill(bill.billId)
    }
}
