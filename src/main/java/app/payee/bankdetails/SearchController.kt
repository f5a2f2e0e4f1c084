/*
 * A presenter whose state flows each carry a nullable field error of one kind (length, mismatch or
 * pattern). applyFilter takes a BankDetailType with an optional value, and clearResults takes no
 * arguments.
 */
package app.payee.bankdetails

import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.StateFlow
import payee.form.BankDetailType
import payee.form.FieldError

/**
 * Search presenter exposing results, suggestions, query and filters as state flows.
 */
interface SearchController : PresenterContract {

    val results: StateFlow<FieldError.LengthError?>

    val suggestions: StateFlow<FieldError.LengthError?>

    val queryState: StateFlow<FieldError.NotMatchError?>

    val filters: StateFlow<FieldError.PatternValidationError?>

    fun applyFilter(type: BankDetailType, value: String?)

    fun clearResults()
}
