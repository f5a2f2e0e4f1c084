/*
 * Drives the bill summary screen by turning shared payment state and the view's flows into UI
 * state. At construction it sets the app bar data and starts three collectors in uiScope. One
 * forwards the selected payee and form to showDetails. One maps footerView confirmation states
 * into summary rows exposed as cancelSignal. One maps contentView states into the button state and
 * dialogs. Dialog clicks then go to the router or the view model, through the dialog state
 * inherited from BasePresenter.
 */
package app.billsummary


import com.belrano.app.R
import android.content.Context
import app.billpay.nav.ResultViewModel
import app.core.common.AsyncState
import app.core.common.errorOrNull
import app.core.common.isData
import app.core.common.isEmpty
import app.core.common.isError
import app.core.common.isLoading
import app.core.common.requireData
import app.dialog.DialogConfig
import app.dialog.states.InlPaymentGeneralErrorDialogState
import app.dialog.states.RetryActionError as RetryActionErrorState
import app.sheets.SendPaymentErrorDialogState
import app.summary.state.SummaryItemState
import app.ui.base.BasePresenter
import app.ui.selector.SelectedBillState
import app.util.centsToDollarsOrZero
import app.util.formatUsDate
import app.view.contract.CheckoutModel
import app.view.contract.CheckoutView
import app.view.contract.DetailView
import app.view.contract.MessageSink
import app.widgets.bill.BillItemState
import app.widgets.button.ButtonState
import com.belrano.app.ui.navigation.AppBarUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import payment.intl.state.InternationalPaymentConfirmationState
import payment.intl.state.IntlPaymentSubmitResult

/**
 * Presenter responsible for mapping contract state/intent to UI rendering and side-effects.
 */
internal class BillSummaryPresenter(
    uiScope: CoroutineScope,
    viewModel: DetailView,
    private val sharedViewModel: ResultViewModel.SharedFlowViewModel,
    private val context: Context, // For localization into UI types
    private val resourceProvider: CheckoutModel, // For localization into UI types
    private val router: MessageSink,
) : BasePresenter<DetailView>(uiScope, viewModel), CheckoutView {

    /**
     * Backs cancelSignal. It starts Empty and is overwritten by every mapped footerView state in
     * handleResult.
     */
    private val resultState = MutableStateFlow<AsyncState<List<SummaryItemState>>>(AsyncState.Empty)
    /**
     * Backs backSignal. Only a Loading state from contentView sets LoadingState; every other state
     * resets it to IdleState.
     */
    private val loadingState = MutableStateFlow<ButtonState>(ButtonState.IdleState)

    /**
     * WhileSubscribed(5000) keeps the upstream mapping alive for five seconds after the last
     * collector stops, so short gaps in collection do not restart it. Collectors see Unselected
     * until billState emits.
     */
    private val summaryState =
        sharedViewModel.billState
            .map(::mapBillState)
            .stateIn(
                scope = uiScope,
                started = SharingStarted.WhileSubscribed(5000),
                initialValue = BillItemState.Unselected
            )

    init {
        // The title is resolved once, at construction, from the Context.
        val appBarTitle = context.getString(R.string.payment_summary_screen_title)

        sharedViewModel.setPageData(
            AppBarUiState(
                pageTitle = appBarTitle,
                pageKey = R.id.international_bill_summary_overview_screen
            )
        )

        // combine emits only after both flows have emitted, then again on every change of either.
        // The filter drops pairs without a selected payee, which is what lets requireNotNull below
        // never throw.
        sharedViewModel.payeeLookupState
            .combine(sharedViewModel.detailsFormState) { payeeState, form ->
                payeeState to form
            }
            .filter { it.first.selectedPayee != null }
            .onEach { (payeeState, form) ->
                viewModel.showDetails(requireNotNull(payeeState.selectedPayee), form)
            }.launchIn(uiScope)

        // Rebuilds each footer state as an AsyncState of summary rows: Data payloads become row
        // lists, Error keeps its error, Loading carries nothing, and any unmatched state becomes
        // Empty.
        viewModel.footerView
            .map { state ->
                when {
                    state.isData() -> {
                        // A Data state holding a null confirmation yields Data with an empty list,
                        // not Empty.
                        AsyncState.Data(mapSummaryItems(state.requireData()))
                    }

                    state.isEmpty() -> {
                        AsyncState.Empty
                    }

                    state.isLoading() -> {
                        AsyncState.Loading()
                    }

                    state.isError() -> {
                        AsyncState.Error(state.errorOrNull())
                    }

                    else -> AsyncState.Empty
                }
            }.onEach(::applyResult)
            .launchIn(uiScope)

        // contentView drives both the button state and the result dialogs through
        // updateLoadingState.
        viewModel.contentView.onEach(::applyUiState).launchIn(uiScope)
    }

    private fun mapSummaryItems(cancelSignal: InternationalPaymentConfirmationState?): List<SummaryItemState> {
        return buildSummaryItems(cancelSignal)
    }

    private fun mapBillState(billState: SelectedBillState?) = mapBillToUi(billState)

    override val submitSignal: StateFlow<BillItemState>
        get() = summaryState
    /**
     * Exposed as MutableStateFlow, so callers can also write the button state directly.
     */
    override val backSignal: MutableStateFlow<ButtonState>
        get() = loadingState
    /**
     * Holds the summary rows, despite the name. It is writable by callers, like backSignal.
     */
    override val cancelSignal: MutableStateFlow<AsyncState<List<SummaryItemState>>>
        get() = resultState

    private fun applyUiState(state: AsyncState<*>) = updateLoadingState(state)

    private fun applyResult(state: AsyncState<List<SummaryItemState>>) =
        handleResult(state)

    /**
     * Rows are added in display order: amount, payee, the amount pair, the rate, then optional
     * fee, memo and disclaimer, a divider, and the source and date rows. A null confirmation
     * returns an empty list.
     */
    private fun buildSummaryItems(cancelled: InternationalPaymentConfirmationState?): List<SummaryItemState> {
        val status = cancelled ?: return emptyList()

        val items = mutableListOf<SummaryItemState>()
        // Amounts go through centsToDollarsOrZero. A null target currency is passed as an empty
        // string, here and in the rows below.
        items.add(
            SummaryItemState.SingleLarge(
                resourceProvider.withSurcharge(
                    status.form.targetAmount.centsToDollarsOrZero(),
                    status.form.targetCurrency ?: ""
                )
            )
        )

        // Payee Identity
        items.add(
            SummaryItemState.Single(
                summaryItem = resourceProvider.withNote(status.payee.name ?: "")
            )
        )

        items.add(
            SummaryItemState.Double(
                first = resourceProvider.withDiscount(
                    status.form.targetAmount.centsToDollarsOrZero(),
                    status.form.targetCurrency ?: ""
                ),
                second = resourceProvider.withTaxRate(
                    status.form.sourceAmount.centsToDollarsOrZero()
                )
            )
        )

        // A missing exchange rate is shown as 0.0 rather than the row being omitted.
        items.add(
            SummaryItemState.Single(
                summaryItem = resourceProvider.withAdjustment(
                    status.form.exchangeRate ?: 0.0,
                    status.form.targetCurrency ?: ""
                )
            )
        )

        // The fee row appears only for a positive fee. For example, 0 adds nothing, while 2.5 adds
        // a row built by withFee(2.5).
        status.processingFee.takeIf { it.toDouble() > 0 }?.run {
            items.add(SummaryItemState.Single(summaryItem = resourceProvider.withFee(this.toDouble())))
        }

        status.form.memo?.let {
            items.add(SummaryItemState.Single(summaryItem = resourceProvider.withCouponCode(it)))
        }

        // The disclaimer's clickable text calls router.hideLoading when tapped.
        if (status.form.showDisclaimer) {
            items.add(
                SummaryItemState.Disclaimer(
                    text = resourceProvider.label,
                    clickableText = resourceProvider.currencyCode,
                    key = resourceProvider.itemCount,
                    onClick = router::hideLoading
                )
            )
        }

        // Separates the amount and payee rows from the payment source and schedule rows.
        items.add(SummaryItemState.Divider)

        // Payment Source
        status.form.payFromAccount?.let {
            items.add(SummaryItemState.Single(summaryItem = resourceProvider.withPaymentMethod(it)))
        }

        // These two rows are always added, whatever the form holds.
        items.add(SummaryItemState.Single(summaryItem = resourceProvider.clearAdjustments()))
        items.add(SummaryItemState.Single(summaryItem = resourceProvider.withoutCoupon()))

        // The dates row appears only when paymentDates is non-null. It pairs the earliest send
        // date with the ETA date.
        status.paymentDates?.let {
            items.add(
                SummaryItemState.Double(
                    first = resourceProvider.withDueDate(it.earliestSendDate),
                    second = resourceProvider.withStartDate(it.etaDate)
                )
            )
        }
        return items
    }

    /**
     * A null selection maps to Unselected. Otherwise the slug, the preview URL and a due label
     * built from the formatted due date go into Selected.
     */
    private fun mapBillToUi(billState: SelectedBillState?): BillItemState = when (billState) {
        null -> BillItemState.Unselected
        else -> BillItemState.Selected(
            billState.billEntity.slug,
            billState.billPreviewUrl,
            context.getString(
                R.string.label_due,
                billState.billEntity.billDueDate.formatUsDate()
            )
        )
    }

    /**
     * Every state except Loading returns the button to idle before any dialog is raised.
     */
    private fun updateLoadingState(state: AsyncState<*>) {
        when (state) {
            is AsyncState.Loading -> loadingState.value = ButtonState.LoadingState
            is AsyncState.Empty -> loadingState.value = ButtonState.IdleState
            is AsyncState.Data -> {
                loadingState.value = ButtonState.IdleState
                // Requires the Data payload to be an IntlPaymentSubmitResult, since the cast
                // throws for any other type.
                val data = state.data as IntlPaymentSubmitResult
                // The dialog text is formatted from the payee name and the source amount of the
                // submit result.
                mutableDialogState.value = SendPaymentErrorDialogState(
                    resourceProvider.formatAmount(data.payeeNameString, data.sourceAmountDouble),
                )
            }
            is AsyncState.Error -> {
                loadingState.value = ButtonState.IdleState
                mutableDialogState.value = InlPaymentGeneralErrorDialogState
            }
        }
    }

    /**
     * Every footer state is stored first. An error then also raises the retry dialog, whose
     * positive click calls onRetry.
     */
    private fun handleResult(state: AsyncState<List<SummaryItemState>>) {
        resultState.value = state
        if (state.isError()) {
            mutableDialogState.value = RetryActionErrorState()
        }
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handling runs before the type-specific action. Dialog types not listed here get
        // only the base handling.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is SendPaymentErrorDialogState -> {
                val payee =
                    sharedViewModel.payeeLookupState.value.selectedPayee
                // Passes the slug of the currently selected payee, which may be null if no payee
                // is selected.
                router.showMessage(payee?.slug)
            }
            is RetryActionErrorState -> {
                viewModel.onRetry()
            }
            is InlPaymentGeneralErrorDialogState -> {
                viewModel.close()
            }
            else -> {}
        }
    }

    /**
     * Any dialog's second button also triggers router.showLoading, regardless of the dialog type.
     */
    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // Runs after the base handling for every dialog type.
        router.showLoading()
    }

    override fun showError(url: String) {
        // The url is passed unchanged to router.setSubtitle.
        router.setSubtitle(url)
    }

    override fun showDialog(bill: BillItemState.Selected) {
        // Only the billId of the selected bill reaches the router.
        router.showWarning(bill.billId)
    }

    override fun dismiss() {
        viewModel.close()
    }
}
