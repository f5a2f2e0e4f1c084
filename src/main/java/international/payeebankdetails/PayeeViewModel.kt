/*
 * Field state is keyed by currency: payeeFieldsState maps a currency key to its
 * BankFieldsForCurrency, and the validation and update calls find a field by currency key and
 * bvUniqueKey.
 */
package international.payeebankdetails

import app.account2.AccountSettingsView
import app.core.common.AsyncState
import app.core.compat.CurrencyFieldState
import app.international.fields.PayeeFieldModels.BankFieldsForCurrency
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow

/**
 * The international payee bank-details step: the dynamic bank fields of each currency, their
 * checks and refreshes, and the submit of the payee.
 */
interface PayeeViewModel : DataCallback {
    val payeeFieldsState: StateFlow<AsyncState<Map<String, BankFieldsForCurrency>>>
    /**
     * The outcome of submit; its payload type is Any, so readers can rely only on the AsyncState
     * kind.
     */
    val submitState: StateFlow<AsyncState<Any>>
    val viewState: StateFlow<CurrencyFieldState>

    fun validateFieldByKey(currencyKey: String, bvUniqueKey: String)

    fun resetSubmitState()

    fun setRecipientFlag(currencyRecipientType: String, isSelected: Boolean)

    /**
     * Takes the raw value plus a selectedId that may be null, and addresses the field by recipient
     * type rather than by currency key.
     */
    fun updateValidation(currencyRecipientType: String, bvUniqueKey: String, value: String, selectedId: String?)

    fun attachSharedViewModel(sharedViewModel: AccountSettingsView)

    /**
     * onFieldUpdated and validateField take the whole DynamicFieldState, while validateFieldByKey
     * finds the field by its bvUniqueKey.
     */
    fun onFieldUpdated(currencyKey: String, updatedField: DynamicFieldState)

    fun submit()

    fun validateField(currencyKey: String, fieldToValidate: DynamicFieldState)
}
