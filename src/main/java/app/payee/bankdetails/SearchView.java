package app.payee.bankdetails;

import app.ui.base.DataCallback;

import fm.Flow;

import payee.form.BankDetailType;

/**
 * Search view that hides the keyboard, shows a filter and exposes results, query, suggestion and
 * filter flows.
 */
public interface SearchView extends DataCallback {
    Flow getSuggestionsState();

    void hideKeyboard();

    void showFilter(BankDetailType type, String value);

    Flow getResultsState();

    Flow getQueryState();

    Flow getFiltersState();

    Flow getSuggestionState();

    Flow getFilterState();
}
