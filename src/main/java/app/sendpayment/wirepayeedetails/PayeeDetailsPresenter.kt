/*
 * Bridges the view and the view model. The constructor sets the app bar title, binds the shared
 * view model, then collects four view model flows in uiScope. Payees and validation info are
 * mapped through resourceProvider into state flows, which the view reads through the load methods.
 * Any amountFlow emission navigates onward, and view callbacks push user input back into the view
 * model setters.
 */
package app.sendpayment.wirepayeedetails

import com.belrano.app.R
import app.billpay.nav.ResultViewModel
import app.ui.base.BasePresenter
import com.belrano.app.ui.navigation.AppBarUiState
import allatix.payeeinfo.InputMapper
import allatix.payeeinfo.PayeeDetailsRouter
import allatix.payeeinfo.PaymentInputPresenter
import allatix.payeeinfo.PaymentInputView
import com.belrano.app.ui.pages.sendpayment.domestic.allatix.payeeinfo.viewmodel.DomesticPaymentAllaTixPayeeDetailsParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class PayeeDetailsPresenter(
    uiScope: CoroutineScope,
    viewModel: PaymentInputPresenter,
    sharedViewModel: ResultViewModel.SharedViewModelHost,
    resourceProvider: InputMapper,
    private val router: PayeeDetailsRouter
) : BasePresenter<
        PaymentInputPresenter
        >(
    uiScope = uiScope,
    viewModel = viewModel
), PaymentInputView {

    // Null until the first non-null payee from noteFlow is mapped into a screen state;
    // loadSuggestions exposes this flow.
    private val lengthOfRelationshipFlow =
        MutableStateFlow<ScreenState?>(null)

    private val errorStateFlow = MutableStateFlow(UIErrorState())

    private val paramsFlow =
        MutableStateFlow<DomesticPaymentAllaTixPayeeDetailsParams?>(null)

    init {
        sharedViewModel.setPageData(
            AppBarUiState(
                resourceProvider.getTitle(),
                R.string.wire_Payee
            )
        )

        viewModel.bindSharedViewModel(sharedViewModel)


        // filterNotNull drops null payees, so a null emission keeps the previous screen state
        // instead of clearing it.
        viewModel.noteFlow.filterNotNull().onEach { payee ->
            loadSuggestions().emit(resourceProvider.createScreenModel(payee))
        }.launchIn(uiScope)

        viewModel.validationFlow.onEach { info ->
            loadDefaults().emit(resourceProvider.createDialogModel(info))
        }.launchIn(uiScope)

        viewModel.dueDateFlow.onEach {
            loadAccountOptions().emit(it)
        }.launchIn(uiScope)

        // The emitted value is ignored; each emission, whatever its value, triggers navigation to
        // schedule payment.
        viewModel.amountFlow.onEach {
            router.navigateToSchedulePayment()
        }.launchIn(uiScope)

    }

    override fun showAmountError(expectedFrequencyOfPayments: String) {
        viewModel.setAmount(expectedFrequencyOfPayments)
    }

    override fun showNoteError(maxPaymentAmountExpected: String) {
        // Text is parsed as a double and then truncated, so "150.75" becomes 150, while unparsable
        // text such as "abc" passes null.
        viewModel.setDueDate(maxPaymentAmountExpected.toDoubleOrNull()?.toLong())
    }

    // Returns the same mutable instance that init emits into, so readers and writers share one
    // error state.
    override fun loadDefaults(): MutableStateFlow<UIErrorState> {
        return errorStateFlow
    }

    override fun loadAccountOptions(): MutableStateFlow<DomesticPaymentAllaTixPayeeDetailsParams?> {
        return paramsFlow
    }

    override fun loadSuggestions(): MutableStateFlow<ScreenState?> {
        return lengthOfRelationshipFlow
    }

    override fun dismissKeyboard() {
        viewModel.clear()
    }

    override fun showLabelError(relationshipToPayee: String) {
        viewModel.setNote(relationshipToPayee)
    }

    override fun showHint(lengthOfRelationship: String) {
        viewModel.setLabel(lengthOfRelationship)
    }


}
