/*
 * Keeps a four-field bank details form (bank name, routing number, account number and its
 * confirmation) as nullable validator-state flows, and folds them into one aggregate state that is
 * valid only when all four are set and valid. Field edits arrive through showFilter, which first
 * asks validateFields whether the field should be required, then emits a new validator state with
 * that field's length limits. hideKeyboard re-runs all four fields, checks the aggregate state
 * and, if it is valid, emits on submitEvents. The getters hand the flows to the UI under
 * SearchView method names.
 */
package app.payee.bankdetails

import androidx.lifecycle.viewModelScope
import app.logging.DebugLog
import kotlinx.coroutines.flow.combine
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import payee.form.BankDetailType
import payee.form.PayeeBankDetailsState
import validation2.InputValidatorState

class PayeeBankDetailsViewModel : BaseViewModel(), SearchView {
    /**
     * Starts as PayeeBankDetailsState.empty() and is written only by the combine collector in
     * init.
     */
    private val validationState: MutableStateFlow<PayeeBankDetailsState> = MutableStateFlow(PayeeBankDetailsState.empty())

    /**
     * Null means the field has not been edited yet; the combine counts a null field as invalid.
     */
    private val bankNameField: MutableStateFlow<InputValidatorState.LengthInputValidatorState?> = MutableStateFlow(null)

    private val routingNumberField: MutableStateFlow<InputValidatorState.LengthInputValidatorState?> = MutableStateFlow(null)

    private val bankAccountNumberField: MutableStateFlow<InputValidatorState.LengthInputValidatorState?> = MutableStateFlow(null)

    /**
     * Each value pairs the confirmation's own length state with the account number input current
     * when it was built.
     */
    private val confirmBankAccountNumberField: MutableStateFlow<InputValidatorState.ConfirmInputValidatorState?> = MutableStateFlow(null)

    /**
     * Has no replay or buffer, so a submit emitted while nothing collects is dropped.
     */
    private val submitEvents = MutableSharedFlow<Unit>()

    init {
        viewModelScope.launch {
            // StateFlows always hold a value, so this emits at once with four nulls, giving
            // isValid false and empty strings, then again on every field change.
            combine(bankNameField,routingNumberField,bankAccountNumberField,confirmBankAccountNumberField)
            { bankName, routingNumber, bankAccountNumber, confirmBankAccountNumber ->

                val isValid = bankName?.isValid == true && routingNumber?.isValid == true && bankAccountNumber?.isValid == true && confirmBankAccountNumber?.isValid == true

                // Only three inputs are copied, so the confirmation text does not appear in the
                // aggregate state.
                return@combine PayeeBankDetailsState(
                    isValid = isValid,
                    bankName = bankName?.input ?: "",
                    routingNumber = routingNumber?.input ?: "",
                    bankAccountNumber = bankAccountNumber?.input ?: "",

                )
            }.collect {
                validationState.emit(it)
            }
        }
    }

    /**
     * Returns true when any field has text after the edited field is swapped for its new input.
     * For example, all fields null and an empty bank name gives false, while "A" gives true.
     */
    private suspend fun validateFields(type: BankDetailType, input:String?):Boolean{
        //the given field(type) uses the new input, the other fields their current value
        val bankName = if(type == BankDetailType.BankName){
            input
        }else{
            bankNameField.value?.input
        }
        val routingNumber = if(type == BankDetailType.RoutingNumber){
            input
        }else{
            routingNumberField.value?.input
        }
        val bankAccountNumber = if(type == BankDetailType.BankAccountNumber){
            input
        }else{
            bankAccountNumberField.value?.input
        }
        val confirmBankAccountNumber = if(type == BankDetailType.ConfirmBankAccountNumber){
            input
        }else{
            confirmBankAccountNumberField.value?.input
        }

        val fieldHasValue = bankName.isNotNullOrEmpty() || routingNumber.isNotNullOrEmpty() ||
            bankAccountNumber.isNotNullOrEmpty() ||
            confirmBankAccountNumber.isNotNullOrEmpty()
        // If the form was required but is now fully empty, every field is reset to a default state
        // and the form becomes optional again.
        if(bankNameField.value?.required == true && fieldHasValue.not()){
            bankNameField.emit(InputValidatorState.LengthInputValidatorState())
            routingNumberField.emit(InputValidatorState.LengthInputValidatorState())
            bankAccountNumberField.emit(InputValidatorState.LengthInputValidatorState())
            confirmBankAccountNumberField.emit(InputValidatorState.ConfirmInputValidatorState(InputValidatorState.LengthInputValidatorState(), null))
            return false
        }
        return fieldHasValue

    }

    override fun showFilter(type: BankDetailType, input: String?) {
        viewModelScope.launch {
            // When any field has text, the edited field is marked required.
            val isRequired = validateFields(type, input)
           when(type){
               BankDetailType.BankName -> {
                   bankNameField.emit(InputValidatorState.LengthInputValidatorState(input,required = isRequired,minLength = 5))
               }
               BankDetailType.RoutingNumber -> {
                   routingNumberField.emit(InputValidatorState.LengthInputValidatorState(input,isRequired,9))
               }
               BankDetailType.BankAccountNumber -> {
                   // Account numbers must be 6 to 17 characters long.
                   bankAccountNumberField.emit(InputValidatorState.LengthInputValidatorState(input,required = isRequired,minLength = 6, maxLength = 17))
                   // Re-validates an existing confirmation against the new account number, which
                   // was already emitted on the line above.
                   confirmBankAccountNumberField.value?.input?.let {
                       showFilter(BankDetailType.ConfirmBankAccountNumber,it)
                   }
               }
               BankDetailType.ConfirmBankAccountNumber -> {
                   confirmBankAccountNumberField.emit(InputValidatorState.ConfirmInputValidatorState(
                       InputValidatorState.LengthInputValidatorState(input,required = isRequired,minLength = 1),
                       bankAccountNumberField.value?.input
                       ))

               }
               else -> {}

           }

        }
    }

    override fun hideKeyboard() {
        // Each call launches its own coroutine, so fields the user never touched still get a
        // validation state.
        showFilter(BankDetailType.BankName, bankNameField.value?.input)

        showFilter(BankDetailType.RoutingNumber, routingNumberField.value?.input)

        showFilter(BankDetailType.BankAccountNumber, bankAccountNumberField.value?.input)

        showFilter(BankDetailType.ConfirmBankAccountNumber, confirmBankAccountNumberField.value?.input)


        // When the aggregate is invalid, nothing is submitted and a debug banner is logged.
        if (validationState.value.isValid.not()) {
            DebugLog.debugBanner("payeeBankDetailsState is not valid")
            return
        }

        // Emitting on a MutableSharedFlow suspends, so it runs in viewModelScope.
        viewModelScope.launch {
            submitEvents.emit(Unit)
        }
    }

    /**
     * Returns the mutable flow itself, so callers can write to it as well as read it. The same
     * holds for every getter below, each of which maps to one field, the aggregate state or the
     * submit events.
     */
    override fun getSuggestionState(): MutableStateFlow<InputValidatorState.LengthInputValidatorState?> {
        return bankNameField
    }

    override fun getSuggestionsState(): MutableStateFlow<PayeeBankDetailsState> {
        return validationState
    }

    override fun getFiltersState(): MutableStateFlow<InputValidatorState.LengthInputValidatorState?> {
        return routingNumberField
    }

    override fun getResultsState(): MutableStateFlow<InputValidatorState.LengthInputValidatorState?> {
        return bankAccountNumberField
    }

    override fun getQueryState(): MutableStateFlow<InputValidatorState.ConfirmInputValidatorState?> {
        return confirmBankAccountNumberField
    }

    override fun getFilterState(): MutableSharedFlow<Unit> {
        return submitEvents
    }


}
