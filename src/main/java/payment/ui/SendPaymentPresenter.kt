/*
 * Turns the payment-details view model's many flows into one screen state and reacts to the user's
 * input and to dialogs. Every collector is started in the init block on uiScope and folds its
 * value into detailsState through the mapper. Payee selection is the main path: it drops
 * unselected states, unwraps the payee, shows account info, refreshes the currency items and name,
 * and then restarts the bill subscription for that payee. The nested Flow classes filter or map a
 * stream by wrapping the downstream collector. Submit errors switch dialogUiState to the general
 * error dialog, and the dialog callbacks either hide progress or go back.
 */
package payment.ui

import android.content.Context
import app.billpay.nav.ResultViewModel
import app.billpay.nav.ResultViewModel.SharedFlowViewModel
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.states.InlPaymentGeneralErrorDialogState
import app.profile.AccountDetailsView
import app.profile.PaymentDetailsCallbacks
import app.sendpayment.nav.PaymentNavigator as SendPaymentNavigator
import app.ui.base.BasePresenter
import app.ui.selector.PaymentAction
import app.ui.selector.PayeeSelectionState
import billing.PayeeEntity
import com.belrano.app.R
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

class SendPaymentPresenter(
    uiScope: CoroutineScope,
    viewModel: AccountDetailsView,
    context: Context,
    private val router: SendPaymentNavigator,
    sharedViewModel: SharedFlowViewModel,
    private val mapper: IntlPaymentDetailsUiMapper
) : BasePresenter<AccountDetailsView>(uiScope, viewModel), PaymentDetailsCallbacks {

    /**
     * Single source of screen state shared by all collectors; each one replaces only its own part
     * through update, an atomic read-modify-write, so collectors running side by side do not
     * overwrite each other's changes.
     */
    override val detailsState = MutableStateFlow(IntlPaymentDetailsUiState())

    override val dialogUiState: MutableStateFlow<DialogConfig> =
        MutableStateFlow(DialogConfig.DefaultDialogConfig())

    /**
     * Set by the first onDurationChanged call so that only later calls reach the view model.
     */
    private var initialized: Boolean = false

    init {
        // Sets the app bar title and key before any collector starts.
        sharedViewModel.setPageData(
            AppBarUiState(
                pageTitle = context.getString(R.string.send_payment),
                pageKey = R.drawable.ic_nav_success_close
            )
        )

        // Payee selection drives the account info, the currency items and the bill pipeline
        MapToValueFlow(NonCancelFlow(sharedViewModel.payeeLookupState))
            .onEach { payee ->
                viewModel.showAccountInfo(payee)
            }
            .onEach { payee ->
                val currencySymbol = viewModel.currency.first()
                // The first() call above suspends until the view model's currency has emitted, so
                // this payee's currency items are built with the latest symbol rather than a
                // missing one.
                detailsState.update { current ->
                    mapper.updateCurrencyItems(current, payee, currencySymbol)
                }
            }
            .onEach {
                // Runs after the update above for the same payee, because onEach stages run in
                // order, so it reads the freshly chosen currency item; an empty id is passed when
                // none is selected.
                viewModel.setName(detailsState.value.currency.item?.id.orEmpty())
            }
            .transformLatest {
                // Restarts the bill pipeline for every new payee
                emitAll(
                    sharedViewModel.billState
                        .filterNotNull()
                        .onEach { bill ->
                            detailsState.update { current ->
                                mapper.updateAmountEditable(current, bill)
                            }
                        }
                        .onEach { bill ->
                            viewModel.setAccountListener(bill)
                        }
                )
            }
            .launchIn(uiScope)

        // Each edited details form is handed to the shared view model so later steps of the flow
        // can read it.
        viewModel.paymentDetails
            .onEach { sharedViewModel.setDetailsForm(it) }
            .launchIn(uiScope)

        viewModel.amount
            .onEach { result ->
                detailsState.update { current ->
                    mapper.updateAmount(current, result)
                }
            }.launchIn(uiScope)

        viewModel.convertedAmount
            .onEach { result ->
                detailsState.update { current ->
                    mapper.updateConvertedAmount(current, result)
                }
            }.launchIn(uiScope)

        NonNullStringFlow(viewModel.currency).onEach { symbol ->
            detailsState.update { current ->
                mapper.updateSelectedCurrency(current, symbol)
            }
        }.launchIn(uiScope)

        viewModel.memo
            .onEach { result ->
                detailsState.update { current ->
                    mapper.updateMemo(current, result)
                }
            }.launchIn(uiScope)

        viewModel.transferState
            .onEach { state ->
                detailsState.update { current ->
                    mapper.updateConversionRateSubtitle(current, state)
                }
            }.launchIn(uiScope)

        viewModel.date
            .onEach { date ->
                detailsState.update { current ->
                    mapper.updateSendDate(current, date)
                }
            }.launchIn(uiScope)

        // combine waits until both the selected account and the account list have emitted, then
        // re-emits with the latest of each whenever either one changes.
        viewModel.selectedAccount
            .combine(viewModel.accounts) { sw, bank -> sw to bank }
            .onEach { (sw, bank) ->
                detailsState.update { current ->
                    mapper.updatePaymentSource(current, sw, bank)
                }
            }.launchIn(uiScope)

        // Any currency symbol other than USD, in any letter case, counts as international; for
        // example "eur" gives true and "usd" gives false. The fee subtitle is rebuilt when either
        // the fee or the currency changes.
        viewModel.paymentFee
            .combine(viewModel.currency) { fee, symbol -> fee to (!symbol.equals("USD", ignoreCase = true)) }
            .onEach { (fee, isInternational) ->
                detailsState.update { current ->
                    mapper.updatePaymentFeeSubtitle(current, fee, isInternational)
                }
            }.launchIn(uiScope)

        // Only error results change anything; see handleEvent.
        viewModel.submitState
            .onEach { handleEvent(it) }
            .launchIn(uiScope)

        // Each emitted set of requirement types opens the next international step.
        viewModel.requirementTypes
            .onEach { router.openInternationalNext(it) }
            .launchIn(uiScope)

        // The flow's Next (its refresh) submits this form.
        (sharedViewModel as? ResultViewModel.SharedViewModelHost)?.refreshEvents
            ?.onEach { viewModel.hideProgress() }?.launchIn(uiScope)

        // Order matters: screen states are first narrowed to Create actions, then mapped to their
        // account slug, and null and empty slugs are dropped. Only then is the value passed to
        // setPhone. CreateFlowStringFlow casts every action, so it must sit behind
        // SuccessEventFlow.
        NonEmptyStringFlow(
            CreateFlowStringFlow(SuccessEventFlow(sharedViewModel.screenState.filterNotNull())).filterNotNull()
        )
            .onEach { viewModel.setPhone(it) }
            .launchIn(uiScope)
    }

    /**
     * Error shows the general error dialog and all other states are ignored. Because StateFlow
     * skips equal values, a second error while that dialog is still set emits nothing new.
     */
    private fun handleEvent(event: AsyncState<*>) {
        when (event) {
            is AsyncState.Error -> {
                dialogUiState.value = InlPaymentGeneralErrorDialogState
            }

            else -> {

            }
        }
    }

    /**
     * For example, calls with 5 and then 10 send only 10 to setBalance; the flag is never reset,
     * so every call after the first is forwarded.
     */
    override fun onDurationChanged(duration: Long) {
        // The first call is ignored
        if (!initialized) {
            initialized = true
            return
        } else {
            viewModel.setBalance(duration)
        }
    }

    override fun onItemSelected(item: BottomSheetItem) {
        // The selected sheet item's id is forwarded as is.
        viewModel.setPhone(item.id)
    }

    override fun onInputChanged(input: String) {
        // Every keystroke is forwarded with no filtering.
        viewModel.setEmail(input)
    }

    override fun onItemDismissed(item: BottomSheetItem) {
        // On dismiss, the item's id is still passed on to setName.
        viewModel.setName(item.id)
    }

    /**
     * Passes on only PaymentAction.Create values and drops every other action. The source is
     * collected anew for each collector.
     */
    class SuccessEventFlow(private val source: Flow<PaymentAction>) :
        Flow<PaymentAction> {
        override suspend fun collect(collector: FlowCollector<PaymentAction>) {
            source.collect(SuccessEventCollector(collector))
        }

        class SuccessEventCollector(private val collector: FlowCollector<PaymentAction>) :
            FlowCollector<PaymentAction> {
            override suspend fun emit(value: PaymentAction) {
                if (value is PaymentAction.Create) collector.emit(value)
            }
        }
    }

    /**
     * Drops Unselected states, so downstream stages only see states from an actual selection.
     */
    class NonCancelFlow(private val source: Flow<PayeeSelectionState>) :
        Flow<PayeeSelectionState> {
        override suspend fun collect(collector: FlowCollector<PayeeSelectionState>) {
            source.collect(NonCancelCollector(collector))
        }

        class NonCancelCollector(private val collector: FlowCollector<PayeeSelectionState>) :
            FlowCollector<PayeeSelectionState> {
            override suspend fun emit(value: PayeeSelectionState) {
                if (value !is PayeeSelectionState.Unselected) collector.emit(value)
            }
        }
    }

    /**
     * Expects every state to carry a non-null selectedPayee, which is why it sits behind
     * NonCancelFlow; a null payee throws NullPointerException and ends the collection.
     */
    class MapToValueFlow(private val source: Flow<PayeeSelectionState>) :
        Flow<PayeeEntity> {
        override suspend fun collect(collector: FlowCollector<PayeeEntity>) {
            source.collect(MapToValueCollector(collector))
        }

        class MapToValueCollector(private val collector: FlowCollector<PayeeEntity>) :
            FlowCollector<PayeeSelectionState> {
            override suspend fun emit(value: PayeeSelectionState) {
                collector.emit(value.selectedPayee!!)
            }
        }
    }

    /**
     * Casts each action to Create and emits its accountSlug, which may be null; any other action
     * type throws ClassCastException, so the upstream must already be filtered.
     */
    class CreateFlowStringFlow(private val source: Flow<PaymentAction>) :
        Flow<String?> {
        override suspend fun collect(collector: FlowCollector<String?>) {
            source.collect(CreateFlowStringCollector(collector))
        }

        class CreateFlowStringCollector(private val collector: FlowCollector<String?>) :
            FlowCollector<PaymentAction> {
            override suspend fun emit(value: PaymentAction) {
                collector.emit((value as PaymentAction.Create).accountSlug)
            }
        }
    }

    /**
     * Drops empty strings so that only real values reach setPhone.
     */
    class NonEmptyStringFlow(private val source: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(NonEmptyStringCollector(collector))
        }

        class NonEmptyStringCollector(private val collector: FlowCollector<String>) :
            FlowCollector<String> {
            override suspend fun emit(value: String) {
                if (value.isNotEmpty()) collector.emit(value)
            }
        }
    }

    /**
     * Drops nulls, so updateSelectedCurrency only ever receives an actual symbol.
     */
    class NonNullStringFlow(private val source: Flow<String?>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            source.collect(NonNullStringCollector(collector))
        }

        class NonNullStringCollector(private val collector: FlowCollector<String>) :
            FlowCollector<String?> {
            override suspend fun emit(value: String?) {
                if (null != value) collector.emit(value)
            }
        }
    }

    /**
     * Confirming the general error dialog hides progress so the form can be used again; other
     * dialog types are ignored.
     */
    override fun onDialogConfirm(dialogUiState: DialogConfig) {
        when (dialogUiState) {
            is InlPaymentGeneralErrorDialogState -> viewModel.hideProgress()
            else -> {}
        }
    }

    /**
     * Dismissing the general error dialog leaves the screen through the router, while confirming
     * it keeps the user on the screen.
     */
    override fun onDialogDismiss(dialogUiState: DialogConfig) {
        when (dialogUiState) {
            is InlPaymentGeneralErrorDialogState -> router.goBack()
            else -> {}
        }
    }

    companion object

}
