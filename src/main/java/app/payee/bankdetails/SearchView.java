/*
 * View-side search contract whose flows carry typed states. Suggestions use a
 * PayeeBankDetailsState. Results, filters and the single suggestion use length-validator states,
 * and the query uses a confirm-validator state. It also exposes a Unit filter-event flow, keyboard
 * hiding and filter display.
 */
package app.payee.bankdetails;

import app.ui.base.DataCallback;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

import payee.form.BankDetailType;
import payee.form.PayeeBankDetailsState;
import validation2.InputValidatorState;

public interface SearchView extends DataCallback {
    Flow<PayeeBankDetailsState> getSuggestionsState();

    void hideKeyboard();

    void showFilter(BankDetailType type, String value);

    Flow<InputValidatorState.LengthInputValidatorState> getResultsState();

    Flow<InputValidatorState.ConfirmInputValidatorState> getQueryState();

    Flow<InputValidatorState.LengthInputValidatorState> getFiltersState();

    Flow<InputValidatorState.LengthInputValidatorState> getSuggestionState();

    /**
     * Emits Unit, so collectors learn only that a filter event happened, not its content.
     */
    Flow<Unit> getFilterState();
}
