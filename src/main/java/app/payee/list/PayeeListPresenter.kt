package app.payee.list

import android.content.Context
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.insertSeparators
import androidx.paging.map
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.dialog.DialogConfig
import app.dialog.hideDialog
import app.dialog.states.GenericDialogState
import app.dialog.states.PayeeAddedDialogState
import app.dialog.states.PayeeNameDialogState
import app.dialog.states.ReasonMessageDialogState
import app.payee.model.PayeeListEvent
import app.payee.model.PayeeSearchState
import app.payee.navigation.PayeeListContract
import app.payee.navigation.PayeeNavigator
import app.payee.navigation.PayeePagingMapper
import app.payee.navigation.PayeePickerScreen
import app.ui.base.BasePresenter
import billing.PayeeEntity
import billing.PayeeStatus
import billing.PaymentMethod
import com.belrano.app.R
import com.belrano.app.ui.navigation.Page.Payee.PayeeMode
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PayeeListPresenter(
    uiScope: CoroutineScope,
    viewModel: PayeePickerScreen,
    private val router: PayeeNavigator,
    private val pagingMapper: PayeePagingMapper,
    private val context: Context,
    private val mode: PayeeMode,
    private val sourceId: String?
) : BasePresenter<PayeePickerScreen>(uiScope, viewModel), PayeeListContract {

    /**
     * Replay of one gives a collector that subscribes late, such as a recreated view, the latest
     * page data straight away instead of waiting for the next emission.
     */
    override val sharedEvents = MutableSharedFlow<PagingData<RecyclerItem>>(replay = 1)

    private val screen
        get() = viewModel as PayeePickerScreen

    override val loadingState = MutableStateFlow<AsyncState<PayeeActionsSheet>>(AsyncState.Empty)

    override val pageState = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())

    override val headerState = MutableStateFlow(
        when (mode) {
            PayeeMode.SendPayment -> PayeesModeInitializeDetails(
                R.string.user_payment_method_select_payee,
                context.getString(R.string.payees)
            )

            else -> PayeesModeInitializeDetails(
                R.string.user_payment_method_manage_payee,
                context.getString(R.string.manage_payees)
            )
        }
    )

    /**
     * Selecting the payee also refreshes, which hides the dialog before reloading the list.
     */
    private fun makeSelectAction(name: String): () -> Unit = {
        screen.selectPayee(name)
        refreshPayees()
    }

    override fun resetSelection() {
        uiScope.launch {
            dialogState.value = GenericDialogState()
            screen.resetSelection()
        }
    }

    override fun createDismissHandler(dialogConfig: DialogConfig): () -> Unit = {
        refreshPayees()
    }

    /**
     * A null result means this dialog has no action handler; only added-payee and payee-name
     * dialogs get one.
     */
    override fun createActionHandler(dialogConfig: DialogConfig): (() -> Unit)? =
        when (dialogConfig) {
            is PayeeAddedDialogState -> makeSelectAction(dialogConfig.name)

            is PayeeNameDialogState -> {
                { refreshPayees() }
            }

            else -> null
        }

    private fun refreshPayees() = uiScope.launch {
        hideDialog(pageState)
        screen.loadPayees()
    }

    private fun updatePayeeState(payee: PayeeEntity) = uiScope.launch {
        // A null activeScheduledPayments counts as false; a missing name or slug becomes an empty
        // string.
        pageState.value = PayeeAddedDialogState(
            payee.name.orEmpty(),
            payee.activeScheduledPayments == true,
            payee.slug.orEmpty()
        )
    }

    private fun showSearchResult(name: String) = uiScope.launch {
        pageState.value = PayeeNameDialogState(
            name
        )
    }

    override fun onCreate() {
        super.onCreate()
        uiScope.launch {
            // Filters and maps the stream, inserts separators, then converts to view items, in
            // that order. Only Found states are filtered; Empty and Section states always pass.
            screen.payees
                .map { pagingData ->
                    // When paying, only active payees can be picked
                    pagingData.takeIf { mode == PayeeMode.SendPayment }
                        ?.filter { state ->
                            (state as? PayeeSearchState.Found)?.payee?.let { it.status == PayeeStatus.Active } ?: true
                        }
                        ?: pagingData
                }
                .map { pagingData ->
                    pagingData.map { state ->
                        when (state) {
                            // Section items get true as their second argument only in AddPayee
                            // mode.
                            PayeeSearchState.Empty -> PayeeListItem.Empty
                            is PayeeSearchState.Section -> PayeeListItem.Section(
                                state.title,
                                mode == PayeeMode.AddPayee
                            )
                            is PayeeSearchState.Found -> pagingMapper.toListItem(
                                mode,
                                state.payee,
                                screen.accountsState.value
                            )
                        }
                    }
                }
                .map { pagingData ->
                    when (mode) {
                        // This when is an expression, so every PayeeMode needs a branch. In
                        // AddPayee, headers are inserted before dividers, so the divider pass also
                        // sees the header items.
                        PayeeMode.SendPayment -> pagingData.insertSeparators(generator = pagingMapper::checkResetKey)
                        PayeeMode.AddPayee -> pagingData
                            .insertSeparators(generator = pagingMapper::insertHeader)
                            .insertSeparators(generator = pagingMapper::insertDivider)
                    }.map { pagingMapper.toViewItem(mode, it) }
                }
                .collect { sharedEvents.emit(it) }
        }
        screen.events
            .onEach { event ->
                when (event) {
                    is PayeeListEvent.PayeeAdded -> updatePayeeState(event.payee)
                    is PayeeListEvent.PayeeSaved -> showSearchResult(event.payee.name.orEmpty())
                    is PayeeListEvent.Idle -> Unit
                }
            }
            .launchIn(uiScope)
        // Both collectors are launched before the screen starts, and the empty query triggers the
        // first full payee load.
        screen.onCreate()
        screen.search("")
    }

    override fun fetchPayees() {
        uiScope.launch { loadingState.emitEmpty() }
    }

    override fun onQueryChanged(query: String) {
        screen.search(query)
    }

    override fun onBackPressed() {
        screen.resetSearch()
        router.close()
    }

    override fun onRetry() {
        screen.retry()
    }

    override fun pop() {
        router.pop()
    }

    override fun showPayeeActions(payee: PayeeEntity) {
        uiScope.launch {
            val actions = when {
                // This branch must stay above the plain Active branch; otherwise unverified payees
                // would get Pay() instead of Pay(false).
                payee.status == PayeeStatus.Active && payee.requiresVerification && !payee.isVerified -> listOf(
                    PayeeMenuAction.Pay(false),
                    PayeeMenuAction.Edit(),
                    PayeeMenuAction.Delete()
                )

                payee.status == PayeeStatus.Active -> listOf(
                    PayeeMenuAction.Pay(),
                    PayeeMenuAction.Edit(),
                    PayeeMenuAction.Delete()
                )

                payee.status == PayeeStatus.Draft -> listOf(
                    PayeeMenuAction.Activate(),
                    PayeeMenuAction.Edit(),
                    PayeeMenuAction.Delete()
                )

                // Deleted payees can only be reactivated. Any other status yields an empty sheet.
                payee.status == PayeeStatus.Deleted -> listOf(PayeeMenuAction.Activate())

                else -> emptyList()
            }
            loadingState.emitData(
                PayeeActionsSheet(payee, actions.map { BottomSheetItem.fromAction(it, context) })
            )
        }
    }

    /**
     * Action ids are matched by each action class's simple name, so renaming a PayeeMenuAction
     * class changes its id. The loading state is reset for every id, including unknown ones.
     */
    override fun onPayeeActionSelected(actionId: String, payee: PayeeEntity) {
        fetchPayees()
        when (actionId) {
            PayeeMenuAction.Activate::class.java.simpleName -> screen.activatePayee(payee)

            PayeeMenuAction.Delete::class.java.simpleName -> screen.deletePayee(payee)

            // Going through onPayeeSelected applies the isSendable check here as well.
            PayeeMenuAction.Pay::class.java.simpleName -> onPayeeSelected(payee)

            PayeeMenuAction.Edit::class.java.simpleName -> {
                screen.editPayee(payee.slug)
                // E_PAYMENT payees open their own details screen. A null slug is passed as an
                // empty string.
                when (payee.paymentMethod) {
                    PaymentMethod.E_PAYMENT -> router.openEPaymentPayeeDetails(payee.slug.orEmpty())
                    else -> router.openPayeeDetails(payee.slug.orEmpty())
                }
            }

            else -> uiScope.launch {
                dialogState.value = GenericDialogState()
            }
        }
    }

    override fun onPayeeSelected(payee: PayeeEntity) {
        if (payee.isSendable) {
            screen.selectPayeeForPayment(payee.slug.orEmpty(), mode, sourceId)
            router.openSendPayment(payeeSlug = payee.slug.orEmpty(), sourceId)
        } else {
            // Payees that can't be sent to show their availability reason and message, each empty
            // if missing.
            pageState.value = ReasonMessageDialogState(
                payee.availability?.reason.orEmpty(),
                payee.availability?.message.orEmpty()
            )
        }
    }
}
