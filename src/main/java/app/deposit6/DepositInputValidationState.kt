/*
 * Per-field validation results for a deposit form; the defaults describe a form with no errors and
 * a Valid amount.
 */
package app.deposit6

import com.belrano.app.data.model.generalvalidations.AmountErrorType

data class DepositInputValidationState(
    val emptyAccountRequiredError: Boolean = false,
    val amountErrorType: AmountErrorType = AmountErrorType.Valid,
    val emptyFrontImageError: Boolean = false,
    val emptyBackImageError: Boolean = false
)
