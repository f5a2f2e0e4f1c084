/*
 * Drives the add/edit payee form: it reads form values and validation results from the view's
 * flows, turns them into state flows exposed through the FundingSourcesView properties, and
 * reports the form's state back to the shared AccountSettingsView. onCreate starts every collector
 * in uiScope, and until it runs the exposed flows hold only their starting values. A save result
 * from loadRewards picks a dialog through createDialogState or payeeErrorMapper and moves the
 * button state in contentFlow between loading and idle. Dialog clicks then send the matching
 * PaymentStep to updateSetting. The fields state, editMode and addType are written by collectors
 * and read later, when dialogs are chosen or clicked.
 */
package app.payee.form

import android.content.Context
import app.account2.AccountSettingsView
import app.bottomsheet.BottomSheetState
import app.core.common.AsyncState
import app.core.common.emitEmpty
import app.core.common.isLoading
import app.dialog.DialogConfig
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.states.EditPayeeNameDialogState
import app.dialog.states.GenericDialogState
import app.dialog.states.NotEligibleDialogState
import app.dialog.states.PaymentLinkSharingDialogState
import app.dialog.states.PaymentStep
import app.dialog.states.ProcessingDialogState
import app.ui.base.BasePresenter
import app.util.emptyString
import app.widgets.button.ButtonState
import app.widgets.button.emitIdleState
import app.widgets.button.emitLoadingState
import billing.PayeeType
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import payee.error.PayeeErrorMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import payee.form.AddEditPayeeStep
import payee.form.FieldError.LengthError
import payee.form.FieldError.PatternError
import payee.form.PayeeStepType as FormStep
import payee.form.PayeeAddEditResult
import payee.form.OptionalInfoField as PayeeField
import app.payee.form.PaymentMethodsView as FormView
import payee.form.PayeeMode
import payee.form.PaymentType
import payee.form.PaymentType.International
import validation2.InputValidatorState.LengthInputValidatorState

/**
 * Creating the presenter already has side effects: init tells the shared view to show the
 * OptionalInfo step and turns biometrics on, before onCreate is called.
 */
class PayeeFormPresenter(
    uiScope: CoroutineScope,
    viewModel: FormView,
    private val payeeErrorMapper: PayeeErrorMapper,
    private val context: Context,
    private val sharedViewModel: AccountSettingsView,
    private val router: StackNavigator,
) : BasePresenter<FormView>(uiScope, viewModel), FundingSourcesView {
    /**
     * True only when the latest notificationSettings step carries PayeeMode.Edit; a null step
     * makes it false.
     */
    var editMode: Boolean = false
    /**
     * Latest payment type from loadHistory; while it is still null, isPaymentState is false and
     * showEmptyState pops the router.
     */
    private var state: PaymentType? = null
    private val payeeInfoFlow: MutableStateFlow<LengthError?> = MutableStateFlow(null)
    private val nameFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    private val isEnabledFlow: MutableStateFlow<Boolean> = MutableStateFlow(true)
    private val selectedAddressFlow: MutableStateFlow<PatternError?> = MutableStateFlow(null)
    private val accountNumberFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    /**
     * Button state: it starts idle, goes to loading while a save runs and returns to idle on any
     * result that is not loading.
     */
    private val contentFlow: MutableStateFlow<ButtonState> = MutableStateFlow(
        ButtonState.IdleState
    )
    private val serviceFlow: MutableStateFlow<BottomSheetItem?> = MutableStateFlow(null)
    /**
     * Service picker sheet state; it starts Empty and is emptied again by refreshScreen or by an
     * error while loading accounts.
     */
    private val loadStateFlow: MutableStateFlow<AsyncState<BottomSheetState>> =
        MutableStateFlow(AsyncState.Empty)
    /**
     * Defaults to Add; notificationSettings overwrites it and falls back to Add when the step data
     * is null.
     */
    var addType: PayeeMode = PayeeMode.Add

    /**
     * Each override below returns the same private flow instance on every read, so emitting
     * through the override, as onCreate does for several, is the same as emitting into the backing
     * field.
     */
    override val loadRecentTransactions: MutableStateFlow<AsyncState<BottomSheetState>>
        get() = loadStateFlow
    override val loadBankAccounts: MutableStateFlow<String?>
        get() = accountNumberFlow
    override val loadCards: MutableStateFlow<String?>
        get() = nameFlow
    override val loadOffers: MutableStateFlow<Boolean>
        get() = isEnabledFlow
    override val loadPaymentPlans: MutableStateFlow<ButtonState>
        get() = contentFlow
    override val loadWallets: MutableStateFlow<BottomSheetItem?>
        get() = serviceFlow
    override val loadTransfers: MutableStateFlow<PatternError?>
        get() = selectedAddressFlow
    override val loadCreditLines: MutableStateFlow<LengthError?>
        get() = payeeInfoFlow

    init {
        sharedViewModel.showCardEditor(FormStep.OptionalInfo)
        sharedViewModel.setBiometricEnabled(true)
    }

    override fun showFormattedMessage(
        type: PayeeField,
        message: String?,
    ) {
        this.viewModel.showToast(type, message)
    }

    /**
     * Only the International payment type counts; null and every other type give false.
     */
    private fun isPaymentState(state: PaymentType?) = state is International

    /**
     * A null validator state still yields a LengthError, with all four fields null.
     */
    private fun toPayeeInfo(validatorState: LengthInputValidatorState?): LengthError =
        LengthError(
            validatorState?.error,
            validatorState?.input,
            validatorState?.minLength,
            validatorState?.maxLength
        )

    /**
     * Eligibility is checked first, so isEligible=false with addType AddForSendPayment still gives
     * NotEligibleDialogState; an eligible payee gets the link-sharing dialog only in
     * AddForSendPayment mode, and the edit-name dialog otherwise.
     */
    private fun createDialogState(
        payeeSlug: String,
        name: String,
        isEligible: Boolean,
    ): ExtendedDialogConfig {
        return when {
            !isEligible -> NotEligibleDialogState()
            this.addType == PayeeMode.AddForSendPayment ->
                PaymentLinkSharingDialogState(name, payeeSlug)
            else -> EditPayeeNameDialogState(name, payeeSlug)
        }
    }

    override fun showProgress() {
        uiScope.launch {
            // Uses the first linked account if there is one; with none, the form state falls back
            // to the shared account summary.
            val l = sharedViewModel.linkedAccounts.firstOrNull()
            if( l== null) {
                viewModel.setFlowState(sharedViewModel.accountSummary)
            }else {
                viewModel.showDetail(l)
            }
        }

    }

    override fun hideProgress() {
        viewModel.hideLoading()
    }

    override fun onBottomSheetItemSelected(item: BottomSheetItem) {
        viewModel.showToast(PayeeField.Service, item.title)
    }

    override fun refreshScreen() {
        uiScope.launch {
            // The sheet is emptied before the dialog is dismissed, and both run in one coroutine,
            // so that order holds.
            loadRecentTransactions.emitEmpty()
            viewModel.dismissDialog()
        }
    }

    override fun showEmptyState() {
        // Outside the International type the screen just pops. Otherwise a dialog is set:
        // ProcessingDialogState when editing, else one built from the first linked account, which
        // means an empty slug, an empty name and not eligible when there is no account.
        if (!isPaymentState(state)) router.pop() else {
            uiScope.launch {
                if (editMode) {
                    mutableDialogState.value = ProcessingDialogState()
                } else {
                    val l = sharedViewModel.linkedAccounts.firstOrNull()
                    val slug: String = l?.slug ?: ""
                    // This local String shadows the state field within this block and holds the
                    // account name.
                    val state: String = l?.name?:""
                    val isEligible = l?.isEligibleToSendPayment == true
                    mutableDialogState.value = createDialogState(slug, state, isEligible)
                }
            }
        }
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handling runs before any step is reported.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is EditPayeeNameDialogState -> {
                // Only this dialog passes the real payee slug, and it reports SendPayment.
                sharedViewModel.updateSetting(dialogUiState.payeeSlug, PaymentStep.SendPayment, isPaymentState(state))
            }
            is ProcessingDialogState, is NotEligibleDialogState,is PaymentLinkSharingDialogState -> {
                // These three dialogs send an empty slug. The step is BackToSendPayment when the
                // form was opened in AddForSendPayment mode, and Done otherwise. Any other dialog
                // type reports nothing.
                sharedViewModel.updateSetting(
                    "",
                    if (addType == PayeeMode.AddForSendPayment)
                        PaymentStep.BackToSendPayment else
                        PaymentStep.Done,
                    isPaymentState(state)
                )
            }
            else -> {

            }
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        // Every dialog gets the base negative handling first; only the edit-name dialog also
        // reports a step here.
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // The edit-name dialog's second button reports Done. Confirming it in
        // onDialogPositiveClick reports SendPayment with the real slug.
        if (dialogUiState is EditPayeeNameDialogState) {
            sharedViewModel.updateSetting("",
                PaymentStep.Done,
                isPaymentState(state)
            )
        }
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()

        // Fill the form fields once, from the first valid stored settings: the edited payee's, or
        // those entered before on this step
        uiScope.launch {
            // The form's own starting state comes back here through showAddressEditor; taking only
            // the first valid value keeps it from overwriting the payee's.
            sharedViewModel.securitySettings
                .filter { it.isValid }
                .take(1)
                .collect {
                    // Each stored value is pushed to the view through showToast, keyed by its form
                    // field.
                    showFormattedMessage(PayeeField.ContactName, it.contactName)
                    showFormattedMessage(PayeeField.AccountNumberWithPayee, it.accountNumberWithPayee)
                    showFormattedMessage(PayeeField.Phone, it.phone)
                    showFormattedMessage(PayeeField.Description, it.description)
                    showFormattedMessage(PayeeField.Service, it.service)

                }
        }


        uiScope.launch {
            // The first emitted value is skipped, so only later valid selections with a type reach
            // the view; requireNotNull cannot throw, because the filter has already dropped values
            // with a null type.
            sharedViewModel.paymentMethods
                .drop(1)
                .filter { it.isValid && it.type != null }
                .onEach {
                    viewModel.setItemSelected(requireNotNull(it.type),it.isInternational)
                }.collect()
        }

        uiScope.launch {
            sharedViewModel.notificationSettings.collect {
                // Read on every emission, so editMode and addType always follow the latest step
                // data.
                val b : AddEditPayeeStep?= it.data
                editMode = b?.editMode == PayeeMode.Edit
                addType = b?.editMode ?: PayeeMode.Add
            }
        }


        uiScope.launch {
            viewModel.loadOfferList().collect {
                // Every value from loadOfferList is forwarded unchanged to showAddressEditor.
                sharedViewModel.showAddressEditor(it)
            }
        }


        uiScope.launch {
            // Null values are dropped, and each remaining value is wrapped in a BottomSheetItem
            // together with an empty string.
            viewModel.loadSettings()
                .filter { it!= null }.map { s->
                    BottomSheetItem(String.emptyString(), s?:"")
                }
                .collect { serviceFlow.emit(it) }
        }

        uiScope.launch {
            viewModel.loadAccounts()
                .map {
                    // Each entry is paired with its index as a string, so data of two names yields
                    // items with "0" and "1"; null data gives an empty list.
                    val list = if (it.data == null) emptyList()
                    else it.data!!.mapIndexed { i, s ->
                        BottomSheetItem(
                            i.toString(),
                            s
                        )
                    }
                    it.withData(
                        data = BottomSheetState(
                            context.getString(R.string.service_provider),
                            R.string.selectService,
                            list
                        )
                    )

                }
                .collect { state ->
                    if (state is AsyncState.Error) {
                        // An error shows the generic dialog and empties the sheet, so the error
                        // state itself is never forwarded.
                        mutableDialogState.value = GenericDialogState()
                        loadRecentTransactions.emitEmpty()
                    } else {
                        loadRecentTransactions.emit(state)
                    }

                }
        }




        uiScope.launch {
            // Each emitted validator state, null included, becomes a LengthError through
            // toPayeeInfo.
            viewModel.loadContactName()
                .map { toPayeeInfo(it) }
                .collect { payeeInfoFlow.emit(it) }
        }


        uiScope.launch {
            viewModel.loadCardList().collect {
                loadCards.emit(it)
            }
        }

        uiScope.launch {
            // A null value still emits a PatternError with null error and input.
            viewModel.loadTransferList()
                .collect { e ->
                    loadTransfers.emit(PatternError(e?.error, e?.input))
                }
        }


        uiScope.launch {
            viewModel.loadPlans().collect { accountNumberFlow.emit(it) }
        }


        uiScope.launch {
            // The Business payee type maps to true, and any other type maps to false.
            viewModel.loadPayeeType()
                .map { it == PayeeType.Business }
                .collect { loadOffers.emit(it) }
        }


        uiScope.launch {
            viewModel.loadHistory().collect {
                // Read through isPaymentState, so later dialog choices and updateSetting calls use
                // whatever type arrived last.
                state = it
            }
        }



        // Save result: show the matching dialog and restore the button once loading is over
        uiScope.launch {
            viewModel.loadRewards().collect {
                // Loading shows the button's loading state. Any other state sets the dialog first
                // and then puts the button back to idle below.
                if (it is AsyncState.Loading) {
                    contentFlow.emitLoadingState()
                } else {
                    when(it) {
                        is AsyncState.Data -> {
                            // In edit mode the result's fields are not read and
                            // ProcessingDialogState is shown; otherwise the result's slug, name
                            // and send-payment flag choose the dialog.
                            mutableDialogState.value =if(editMode) ProcessingDialogState() else  createDialogState(
                                (it.data as PayeeAddEditResult).payeeSlug,
                                (it.data as PayeeAddEditResult).payeeName,
                                (it.data as PayeeAddEditResult).enableSendPayments
                            )
                        }
                        is AsyncState.Error -> {
                            // The mapper turns the save error into the dialog shown to the user.
                            mutableDialogState.value = payeeErrorMapper.map(it.error)
                        }
                        else -> Unit
                    }
                }
                if (!it.isLoading()) {
                    contentFlow.emitIdleState()
                }

            }
        }


        // Every accountSelection emission reruns showEmptyState, which pops the screen or shows a
        // result dialog depending on the current payment type. launchIn starts this collector in
        // uiScope like the others.
        sharedViewModel.accountSelection.onEach {
            showEmptyState()
        }.launchIn(uiScope)

    }
}
