/*
 * Turns the screen's paging stream of payee search states into list items and republishes them,
 * and maps screen events and user taps to dialog states, an action sheet and navigation. In
 * onCreate, one coroutine runs each PagingData through three steps: a status filter in
 * send-payment mode, mapping to PayeeListItem, then separators and decoration. The result goes
 * into sharedEvents. A second collector turns screen actions into dialog configs in pageState.
 * createActionHandler and createDismissHandler map those configs back to selecting or refreshing.
 * onCreate must run first, because it starts both collectors and sends the initial empty query.
 */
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
import app.dialog.resetDialogState
import app.dialog.states.GenericDialogState
import app.dialog.states.PayeeAddedDialogState
import app.dialog.states.PayeeNameDialogState
import app.dialog.states.ReasonMessageDialogState
import app.payee.model.PayeePickerAction as PayeeListEvent
import app.payee.model.PayeeSearchState
import app.payee.navigation.PayeeListContract
import app.payee.navigation.PayeeNavigator
import app.payee.navigation.PayeeItemMapperContract as PayeePagingMapper
import app.payee.ui.PayeePickerController as PayeePickerScreen
import app.payee.list.PayeeAction as PayeeMenuAction
import app.payee.list.PayeeActionUiState as PayeeActionsSheet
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

internal class PayeeListPresenter(
    uiScope: CoroutineScope,
    viewModel: PayeePickerScreen,
    private val router: PayeeNavigator,
    private val pagingMapper: PayeePagingMapper,
    private val context: Context,
    private val mode: PayeeMode,
    private val sourceId: String?
) : BasePresenter<PayeePickerScreen>(uiScope, viewModel), PayeeListContract {

    /**
     * replay = 1 keeps the latest PagingData, so a collector that subscribes after an emission
     * still receives the current list.
     */
    override val sharedEvents = MutableSharedFlow<PagingData<PayeeListItem>>(replay = 1)

    private val screen
        get() = viewModel

    override val loadingState = MutableStateFlow<AsyncState<PayeeActionsSheet>>(AsyncState.Empty)

    override val pageState = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())

    /**
     * The header is chosen once, at construction: SendPayment gets the select-payee texts and
     * every other mode gets the manage-payee texts.
     */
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
     * This returns a deferred callback. The payee is selected only when the dialog action invokes
     * it, and a refresh follows, which also resets pageState.
     */
    private fun makeSelectAction(name: String): () -> Unit = {
        screen.selectPayee(name)
        refreshPayees()
    }

    /**
     * Both steps run in one coroutine, so the dialog state is replaced with a fresh
     * GenericDialogState before the screen is told of the dismissal.
     */
    override fun resetSelection() {
        uiScope.launch {
            mutableDialogState.value = GenericDialogState()
            screen.onDismissed()
        }
    }

    /**
     * Every dialog dismissal triggers a refresh, whatever the config.
     */
    override fun createDismissHandler(dialogConfig: DialogConfig): () -> Unit = {
        refreshPayees()
    }

    /**
     * An added-payee dialog selects by its slug and a name dialog only refreshes. Every other
     * config returns null, meaning there is no action callback.
     */
    override fun createActionHandler(dialogConfig: DialogConfig): (() -> Unit)? =
        when (dialogConfig) {
            is PayeeAddedDialogState -> makeSelectAction(dialogConfig.payeeSlug)

            is PayeeNameDialogState -> {
                { refreshPayees() }
            }

            else -> null
        }

    /**
     * pageState is reset to its default inside the same coroutine, before screen.refresh() is
     * called.
     */
    private fun refreshPayees() = uiScope.launch {
        pageState.resetDialogState()
        screen.refresh()
    }

    /**
     * A null name or slug becomes an empty string, and a null activeScheduledPayments counts as
     * false.
     */
    private fun updatePayeeState(payee: PayeeEntity) = uiScope.launch {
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
        super<BasePresenter>.onCreate()
        uiScope.launch {
            // In SendPayment mode, the filter keeps a PayeeData only if its payee's status is
            // Active. States that are not PayeeData, and PayeeData with a null payee, pass through
            // because of the ?: true. In any other mode the PagingData is returned unchanged.
            screen.events
                .map { pagingData ->
                    // When paying, only active payees can be picked
                    pagingData.takeIf { mode == PayeeMode.SendPayment }
                        ?.filter { state ->
                            (state as? PayeeSearchState.PayeeData)?.payee?.let { it.status == PayeeStatus.Active } ?: true
                        }
                        ?: pagingData
                }
                .map { pagingData ->
                    pagingData.map { state ->
                        when (state) {
                            // The boolean given to NoFoundPayee is true only in AddPayee mode. For
                            // PayeeData, intlPaymentModeState is read at the moment each item is
                            // mapped, not once per page.
                            PayeeSearchState.NoContainPayee -> PayeeListItem.NoContainPayee
                            is PayeeSearchState.NoFoundPayee -> PayeeListItem.NoFoundPayee(
                                state.query,
                                mode == PayeeMode.AddPayee
                            )
                            is PayeeSearchState.PayeeData -> pagingMapper.buildItem(
                                mode,
                                state.payee,
                                screen.intlPaymentModeState.value
                            )
                        }
                    }
                }
                .map { pagingData ->
                    when (mode) {
                        // SendPayment uses onReset as its only separator generator. AddPayee adds
                        // headers first and then footers, so the footer generator also sees the
                        // inserted headers as neighbours. Every resulting item, separators
                        // included, then passes through decorateItem.
                        PayeeMode.SendPayment -> pagingData.insertSeparators(generator = pagingMapper::onReset)
                        PayeeMode.AddPayee -> pagingData
                            .insertSeparators(generator = pagingMapper::headerFor)
                            .insertSeparators(generator = pagingMapper::footerFor)
                    }.map { pagingMapper.decorateItem(mode, it) }
                }
                .collect { sharedEvents.emit(it) }
        }
        // Actions are collected in their own coroutine through launchIn, so they are handled
        // alongside the paging pipeline. Loading events are ignored.
        screen.actions
            .onEach { event ->
                when (event) {
                    is PayeeListEvent.PayeeFound -> updatePayeeState(event.payee)
                    is PayeeListEvent.EditPayee -> showSearchResult(event.payee.name.orEmpty())
                    is PayeeListEvent.Loading -> Unit
                }
            }
            .launchIn(uiScope)
        // The screen is created before the first query is sent.
        screen.onCreate()
        // The list starts with an empty query.
        screen.onQueryChanged("")
    }

    override fun fetchPayees() {
        // This clears the action sheet state. onPayeeActionSelected calls it first, so the sheet
        // state is emptied before any chosen action runs.
        uiScope.launch { loadingState.emitEmpty() }
    }

    override fun onQueryChanged(query: String) {
        screen.onQueryChanged(query)
    }

    override fun onBackPressed() {
        // The query is reset to empty before the page is popped.
        screen.onQueryChanged("")
        router.pop()
    }

    override fun onRetry() {
        screen.onRetryClicked()
    }

    override fun pop() {
        router.pop()
    }

    override fun addPayee() {
        screen.onAddPayee()
        router.openRppsList()
    }

    override fun showPayeeActions(payee: PayeeEntity) {
        uiScope.launch {
            // Branch order matters, because an Active payee matches both of the first two
            // conditions. For example, an Active payee that is not payment-eligible gets
            // SendPayment(false) plus Edit and Delete. A Deleted payee gets only Activate, and any
            // other status gets an empty list.
            val actions = when {
                payee.status == PayeeStatus.Active && !payee.isPaymentEligible -> listOf(
                    PayeeMenuAction.SendPayment(false),
                    PayeeMenuAction.Edit(),
                    PayeeMenuAction.Delete()
                )

                payee.status == PayeeStatus.Active -> listOf(
                    PayeeMenuAction.SendPayment(),
                    PayeeMenuAction.Edit(),
                    PayeeMenuAction.Delete()
                )

                payee.status == PayeeStatus.Draft -> listOf(
                    PayeeMenuAction.Activate(),
                    PayeeMenuAction.Edit(),
                    PayeeMenuAction.Delete()
                )

                payee.status == PayeeStatus.Deleted -> listOf(PayeeMenuAction.Activate())

                else -> emptyList()
            }
            // The payee and its action list are emitted together as data, so the sheet can show
            // the options for that payee.
            loadingState.emitData(
                PayeeActionsSheet(payee, actions)
            )
        }
    }

    override fun onPayeeActionSelected(actionId: String, payee: PayeeEntity) {
        fetchPayees()
        // actionId is compared with the simple class names of the PayeeMenuAction subclasses; for
        // example, "Delete" leads to screen.deletePayee. Any other id resets the dialog state to a
        // new GenericDialogState.
        when (actionId) {
            PayeeMenuAction.Activate::class.java.simpleName -> screen.onPayeeTapped(payee)

            PayeeMenuAction.Delete::class.java.simpleName -> screen.deletePayee(payee)

            PayeeMenuAction.SendPayment::class.java.simpleName -> onPayeeSelected(payee)

            PayeeMenuAction.Edit::class.java.simpleName -> {
                screen.trackScreenEvent(payee.slug)
                // A payee whose default method is E_PAYMENT is routed to dalbeLor, and every other
                // method to addEditPayee. Both receive the slug, or an empty string if it is null.
                when (payee.defaultPaymentMethod) {
                    PaymentMethod.E_PAYMENT -> router.dalbeLor(payee.slug.orEmpty())
                    else -> router.addEditPayee(payee.slug.orEmpty())
                }
            }

            else -> uiScope.launch {
                mutableDialogState.value = GenericDialogState()
            }
        }
    }

    override fun onPayeeSelected(payee: PayeeEntity) {
        // An unavailable payee leads to a reason dialog rather than navigation. Its reason and
        // message become empty strings when availability or its fields are null. pageState is set
        // directly here, not inside a launched coroutine.
        if (payee.isAvailable) {
            screen.onPayeeModeSelected(payee.slug.orEmpty(), mode, sourceId)
            router.sendPayment(payeeSlug = payee.slug.orEmpty(), sourceId)
        } else {
            pageState.value = ReasonMessageDialogState(
                payee.availability?.reason.orEmpty(),
                payee.availability?.message.orEmpty()
            )
        }
    }
}
