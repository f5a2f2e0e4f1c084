/*
 * Relays field validation for a bank-details form step between the view and a shared account view
 * model. onCreate launches coroutines in uiScope that map view validator states into FieldError
 * values and push them into four state flows, which the controller properties expose. Valid shared
 * profiles refill the fields through applyFilter, and a filterState emission moves navigation on
 * to optional info. The shared model is told to disable biometrics on creation and to show the
 * card editor for this section on stop.
 */
package app.payee.bankdetails

import app.account2.AccountSettingsView
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import payee.form.BankDetailType
import payee.form.FieldError
import payee.form.PayeeStepType as FormSection
import validation2.InputValidatorState

class BankDetailsPresenter(
    uiScope: CoroutineScope,
    viewModel: SearchView,
    private val sharedViewModel: AccountSettingsView,
    private val router: PayeeNavigation
) : SearchController,
    BasePresenter<SearchView>(uiScope, viewModel) {

    private val bankDetails = MutableStateFlow<FieldError.LengthError?>(null)
    private val accountSummary =
        MutableStateFlow<FieldError.PatternValidationError?>(null)
    private val savedBankDetails = MutableStateFlow<FieldError.LengthError?>(null)
    private val formState = MutableStateFlow<FieldError.NotMatchError?>(null)

    /**
     * Each controller property is backed by a flow with a different name. Each getter returns that
     * same instance, so emitting through either name updates one flow.
     */
    override val results: MutableStateFlow<FieldError.LengthError?>
        get() = savedBankDetails
    override val suggestions: MutableStateFlow<FieldError.LengthError?>
        get() = bankDetails
    override val queryState: MutableStateFlow<FieldError.NotMatchError?>
        get() = formState
    override val filters: MutableStateFlow<FieldError.PatternValidationError?>
        get() = accountSummary

    init {
        sharedViewModel.setBiometricEnabled(false)
    }

    /**
     * The receiver may be null. Then every field is null, but a non-null LengthError is still
     * built, so the target flow holds a blank error rather than null.
     */
    private fun InputValidatorState.LengthInputValidatorState?.toBankDetailsState() =
        FieldError.LengthError(
            this?.error,
            this?.input,
            this?.minLength,
            this?.maxLength
        )

    override fun onStop() {
        sharedViewModel.showCardEditor(FormSection.BankDetails)
    }

    override fun clearResults() {
        viewModel.hideKeyboard()
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()

        // The emitted value is ignored, so every emission from filterState triggers navigation.
        uiScope.launch {
            viewModel.filterState.collect {
                router.navigateToOptionalInfo()
            }
        }

        uiScope.launch {
            // Fills the fields from valid shared bank details: the edited payee's, or those
            // entered before on this step
            sharedViewModel.profileFlow
                .filter { it.isValid }
                .collect {
                    applyFilter(BankDetailType.BankName, it.bankName)
                    applyFilter(BankDetailType.RoutingNumber, it.routingNumber)
                    applyFilter(BankDetailType.BankAccountNumber, it.bankAccountNumber)
                }
        }

        uiScope.launch {
            viewModel.suggestionsState.collect {
                sharedViewModel.showOptions(it)
            }
        }

        uiScope.launch {
            viewModel.suggestionState.map {
                it.toBankDetailsState()
            }.collect {
                suggestions.emit(it)
            }
        }

        uiScope.launch {
            viewModel.filtersState.map {
                FieldError.PatternValidationError(
                    it?.error,
                    it?.input
                )
            }.collect {
                filters.emit(it)
            }
        }

        uiScope.launch {
            viewModel.resultsState.map { it.toBankDetailsState() }.collect {
                results.emit(it)
            }
        }

        uiScope.launch {
            // The length bounds come from the nested length state. If it or the query state is
            // null, both bounds stay null.
            viewModel.queryState.map {
                FieldError.NotMatchError(
                    it?.error,
                    it?.input,
                    it?.lengthInputValidatorState?.minLength,
                    it?.lengthInputValidatorState?.maxLength
                )
            }.collect {
                queryState.emit(it)
            }
        }
    }

    /**
     * Passes a value to the view for the given field. The profile collector in onCreate uses it.
     */
    override fun applyFilter(type: BankDetailType, value: String?) {
        viewModel.showFilter(type, value)
    }
}
