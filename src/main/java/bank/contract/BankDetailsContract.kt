package bank.contract

import app.account.verification.AccountLinkState
import app.ui.base.DataCallback
import bank.account.BankAccountEntity
import bank.details.BankDetailsInputType
import kotlinx.coroutines.flow.StateFlow
import validation.ValidationResult

/**
 * A linked account's details form: the account, the check of each field, the verification state
 * after a submit, and the form's actions.
 */
interface BankDetailsContract : DataCallback {
    val stateFlow: StateFlow<BankAccountEntity?>
    val routingNumberInput: StateFlow<ValidationResult>
    val numberInput: StateFlow<ValidationResult>
    val confirmNumberInput: StateFlow<ValidationResult>
    val uiEvents: StateFlow<AccountLinkState?>

    fun clearErrors()
    fun cancelSubmit()
    fun submitField(type: BankDetailsInputType, s: String?)
    fun onSubmit()
}
