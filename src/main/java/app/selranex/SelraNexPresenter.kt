/*
 * Connects the purpose-question view model to the view by copying its flows into four state flows
 * that the view observes. On construction it sets the app-bar data on the shared host, binds the
 * shared view model and starts four collectors in uiScope. Payee data becomes a screen state built
 * by the text source, validation results become error text, payment events drive the submitting
 * flag and navigation, and wire details are copied through unchanged. User actions from the view
 * are forwarded to the view model or the router.
 */
package app.selranex

import app.billpay.nav.ResultViewModel
import app.core.common.AsyncState
import app.core.common.emitData
import app.core.common.emitEmpty
import app.core.common.emitError
import app.core.common.emitLoading
import app.payee.wire.PaymentState
import app.ui.base.BasePresenter
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payment.viewmodel.DomesticPaymentAllaTixDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import payment.details.PaymentNavigation
import payment.details.PaymentTextSource
import payment.details.SelraNexView
import payment.details.SelraNexViewModel

class SelraNexPresenter(
    uiScope: CoroutineScope,
    viewModel: SelraNexViewModel,
    sharedViewModel: ResultViewModel.SharedViewModelHost,
    resourceProvider: PaymentTextSource,
    private val router: PaymentNavigation,
) : BasePresenter<SelraNexViewModel>(uiScope, viewModel), SelraNexView {

    /**
     * Holds Empty until the first payee state arrives, and submitAnswer does nothing while its
     * data is null.
     */
    override val uiState = MutableStateFlow<AsyncState<ScreenState?>>(AsyncState.Empty)

    override val errorState = MutableStateFlow(UIErrorState())

    override val paymentDetails = MutableStateFlow<DomesticPaymentAllaTixDetailsParams?>(null)

    override val submitting = MutableStateFlow(false)

    init {
        sharedViewModel.setPageData(
            AppBarUiState(
                pageTitle = resourceProvider.title,
                pageKey = resourceProvider.iconResId,
            ),
        )
        viewModel.bindSharedViewModel(sharedViewModel)

        uiScope.launch {
            viewModel.payeeState.collect { state ->
                when (state) {
                    is AsyncState.Data -> {
                        // apply exposes the payee data's service, purpose type and date
                        // requirement, which the text source turns into the screen state.
                        state.data.apply {
                            uiState.emitData(
                                resourceProvider.buildPaymentSheet(service, paymentPurposeType, isDateRequired),
                            )
                        }
                    }

                    AsyncState.Empty -> {
                        uiState.emitEmpty()
                    }

                    is AsyncState.Error -> {
                        uiState.emitError(state.error)
                    }

                    is AsyncState.Loading -> {
                        uiState.emitLoading()
                    }
                }
            }
        }

        uiScope.launch {
            // Each validation result is turned into text and emitted as a whole new error state,
            // replacing every field of the previous one.
            viewModel.validityState.collect { error ->
                errorState.emit(resourceProvider.buildErrorMessage(error))
            }
        }

        // Submission events toggle the progress flag and navigate once the payment completes
        uiScope.launch {
            viewModel.events.collect { event ->
                when (event) {
                    is PaymentState.Completed -> {
                        // The flag is cleared before navigation, so it is already false when the
                        // details screen opens.
                        submitting.emit(false)
                        router.openPaymentDetails(event.payeeInfoRequired)
                    }

                    PaymentState.Initial -> {
                        submitting.emit(true)
                    }
                }
            }
        }

        uiScope.launch {
            viewModel.wireDetailsState.collect {
                paymentDetails.emit(it)
            }
        }
    }

    override fun submitAnswer(answer: String) {
        // The question text comes from the screen state shown now, so each answer is paired with
        // the question on screen.
        val screenState = uiState.value.data
        screenState?.let { viewModel.updatePurposeAnswer(it.selraNexAnswerType.question, answer) }
    }

    override fun goBack() {
        router.pop()
    }

    override fun onInvoiceNumberEntered(invoiceNumber: String) {
        viewModel.updateInvoiceNumber(invoiceNumber)
    }

    override fun onDateEntered(date: String) {
        viewModel.updateDate(date)
    }

    override fun onRetry() {
        // Restarting the view model reloads its data, which flows back through payeeState into
        // uiState.
        viewModel.start()
    }
}
