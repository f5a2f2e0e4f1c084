/*
 * Shows a summary of an international payment and drives its delete dialogs. The init block starts
 * three collectors in uiScope: edit actions forwarded to the view model, the payment-with-amount
 * stream turned into summary rows, and the payment operation stream turned into button and dialog
 * states. Dialogs are posted through mutableDialogState, which comes from BasePresenter. The click
 * handlers then choose the next step by dialog type: they either reload the view model or close
 * the flow through the router.
 */
package app.sendpayment.flow

import android.content.Context
import app.billpay.nav.ResultViewModel
import app.billsummary.ContextLabelProvider
import app.config2.PaymentWithAmount
import app.core.common.AsyncState
import app.core.common.errorOrNull
import app.core.common.isData
import app.core.common.isEmpty
import app.core.common.isError
import app.core.common.isLoading
import app.core.common.requireData
import app.core.common.textResourceOf
import app.dialog.DialogConfig
import app.dialog.states.GenericDialogState
import app.payment.confirm.DeletePaymentMode
import v9.PaymentCloser
import app.sendpayment.contract.SendPaymentContract
import app.sendpayment.contract.SendPaymentViewModel
import app.sheets.DeleteDialogState
import app.summary.state.SummaryItemState
import app.ui.base.BasePresenter
import app.ui.selector.SendPaymentFlow
import app.util.doubleOrZero
import app.util.parseAmountOrZero
import app.widgets.button.ButtonState
import com.belrano.app.R
import com.belrano.app.ui.navigation.AppBarUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class SendPaymentPresenter(
    uiScope: CoroutineScope,
    private val viewModel: SendPaymentViewModel,
    sharedViewModel: ResultViewModel.SharedFlowViewModel,
    private val context: Context,
    private val resourceProvider: ContextLabelProvider,
    private val router: PaymentCloser
) : BasePresenter(uiScope, viewModel), SendPaymentContract {

    /**
     * Starts as Empty until the amount flow first emits; only applyUiState writes it afterwards.
     */
    override val paymentState = MutableStateFlow<AsyncState<List<SummaryItemState>>>(AsyncState.Empty.EMPTY)

    /**
     * Stays LoadingState only while the payment operation is loading; every other operation state
     * resets it to IdleState.
     */
    override val buttonState = MutableStateFlow<ButtonState>(ButtonState.IdleState)

    init {
        val title = context.getString(R.string.intl_payment)
        sharedViewModel.setAppBarState(AppBarUiState(title, 2132019358))

        // Only EditInternational actions pass the filter; any other action kind is dropped. The
        // collector runs for as long as uiScope is active.
        sharedViewModel.paymentActions()
            .filterIsInstance<SendPaymentFlow.EditInternational>()
            .onEach { viewModel.editInternational(it.paymentSlug) }
            .launchIn(uiScope)

        // The checks are tried in order, so a state that reports data wins over the later flags. A
        // state that matches none of them becomes Empty.
        viewModel.paymentAmountFlow()
            .map { state ->
                when {
                    // requireData can hand buildItems a null payment, which yields
                    // Data(emptyList()) rather than Empty.
                    state.isData -> AsyncState.Data(buildItems(state.requireData()))
                    state.isEmpty -> AsyncState.Empty.EMPTY
                    state.isLoading -> AsyncState.Loading()
                    state.isError -> AsyncState.Error(state.errorOrNull())
                    else -> AsyncState.Empty.EMPTY
                }
            }
            .onEach { applyUiState(it) }
            .launchIn(uiScope)

        viewModel.paymentStateFlow()
            .onEach { handlePaymentState(it) }
            .launchIn(uiScope)
    }

    private fun getAmountAndNote(): Pair<Double, String> {
        // Reads the latest value synchronously. If nothing has loaded yet, data is null, so the
        // result is 0.0 and an empty payee string.
        val p = viewModel.paymentAmountFlow().value.data
        val scheduled = p?.payment
        return (scheduled?.amount.parseAmountOrZero() to (scheduled?.payee.orEmpty()))
    }

    /**
     * The Data payload is ignored; the success message is built from the amount flow's current
     * value instead.
     */
    private fun handlePaymentState(state: AsyncState<Any?>) {
        when (state) {
            is AsyncState.Loading -> buttonState.value = ButtonState.LoadingState
            is AsyncState.Empty -> buttonState.value = ButtonState.IdleState
            is AsyncState.Data<*> -> {
                buttonState.value = ButtonState.IdleState
                val (amount, payee) = getAmountAndNote()
                val message = context.getString(
                    R.string.text_one_time_payment_on_hold_message,
                    amount,
                    payee
                )
                // A positive click on this dialog closes the flow in onDialogPositiveClick.
                mutableDialogState.value = DeleteDialogState.DeletePaymentSuccess(message)
            }
            is AsyncState.Error -> {
                buttonState.value = ButtonState.IdleState
                // A positive click on this dialog calls reload, and a negative click closes the
                // flow.
                mutableDialogState.value = DeleteDialogState.DeletePaymentFailure(
                    errorMessage = context.getString(R.string.text_generic_error),
                    deleteMode = DeletePaymentMode.SinglePayment
                )
            }
        }
    }

    private fun applyUiState(state: AsyncState<List<SummaryItemState>>) {
        // The state is stored before any dialog is posted, so the screen already holds the error
        // state while the dialog shows.
        paymentState.value = state

        // A failed load shows a generic dialog that closes the flow when dismissed
        if (state.isError) {
            mutableDialogState.value = GenericDialogState(
                title = textResourceOf(2132018066)
            )
        }
    }

    private fun buildItems(payment: PaymentWithAmount?): List<SummaryItemState> {
        // A null payment gives an empty list, so the mapping still emits Data with no rows.
        payment ?: return emptyList()

        val list = mutableListOf<SummaryItemState>()
        val scheduledPayment = payment.payment

        // Rows are added in a fixed order: payee, the amount pair, exchange rate, optional extra
        // amount, optional note, account name, fees, disclaimer and arrival date.
        list.add(SummaryItemState.Single(resourceProvider.payeeItem(scheduledPayment.payee.orEmpty())))

        // Pairs the target-currency amount with the sent amount. A missing target amount becomes
        // 0.0, and a missing currency becomes an empty string.
        list.add(
            SummaryItemState.Double(
                resourceProvider.targetAmountItem(
                    scheduledPayment.targetAmount.doubleOrZero(),
                    scheduledPayment.targetCurrency.orEmpty()
                ),
                resourceProvider.amountItem(scheduledPayment.amount.parseAmountOrZero())
            )
        )

        list.add(
            SummaryItemState.Single(
                resourceProvider.exchangeRateItem(
                    scheduledPayment.exchangeRate.parseAmountOrZero(),
                    scheduledPayment.targetCurrency.orEmpty()
                )
            )
        )

        // Only shown when a positive extra amount is present
        val extraAmount = payment.amount
        // For example, an extra amount of 0 or less adds no row, while 12.5 adds one.
        if (extraAmount.toDouble() > 0.0) {
            list.add(
                SummaryItemState.Single(
                    resourceProvider.extraAmountItem(extraAmount.toDouble())
                )
            )
        }

        // Only a null note skips the row; an empty string still adds a note row.
        scheduledPayment.note?.let {
            list.add(SummaryItemState.Single(resourceProvider.noteItem(it)))
        }

        list.add(
            SummaryItemState.Single(
                resourceProvider.createAccountNameItem(scheduledPayment.displayAccountNickname)
            )
        )

        list.add(SummaryItemState.Single(resourceProvider.feesItem()))

        list.add(SummaryItemState.Single(resourceProvider.disclaimerItem()))

        list.add(
            SummaryItemState.Single(
                resourceProvider.arrivalDateItem(scheduledPayment.nextPaymentDate)
            )
        )

        return list
    }


    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handling runs first, before this presenter routes by dialog type.
        super.onDialogPositiveClick(dialogUiState)
        when {
            // Both the failure dialog and the single-payment delete confirmation end in
            // viewModel.reload().
            dialogUiState is DeleteDialogState.DeletePaymentFailure || dialogUiState is DeleteDialogState.DeleteSinglePayment -> {
                viewModel.reload()
            }

            // The load-error dialog and the delete-success dialog both end the flow.
            dialogUiState is GenericDialogState || dialogUiState is DeleteDialogState.DeletePaymentSuccess -> {
                router.close()
            }
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super.onDialogNegativeClick(dialogUiState)
        // A failure dialog closes the flow when its second button is pressed.
        when (dialogUiState) {
            is DeleteDialogState.DeletePaymentFailure -> {
                router.close()
            }

            else -> {}
        }
    }

    /**
     * The confirmation text uses the last loaded amount and payee. If nothing has loaded, it shows
     * 0.0 and an empty payee.
     */
    override fun showDeleteConfirmation() {
        val (amount, payee) = getAmountAndNote()
        val message = context.getString(
            R.string.text_payment_delete_confirmation_message,
            amount,
            payee
        )
        mutableDialogState.value = DeleteDialogState.DeleteSinglePayment(message)
    }
}
