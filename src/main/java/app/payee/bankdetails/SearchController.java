/*
 * Search presenter contract: state flows for results, suggestions, query and filters, plus
 * applying a typed filter and clearing results.
 */
package app.payee.bankdetails;

import app.ui.base.PresenterContract;

import fm.StateFlow;

import payee.form.BankDetailType;

public interface SearchController extends PresenterContract {

    StateFlow getResults();

    StateFlow getSuggestions();

    StateFlow getQueryState();

    StateFlow getFilters();

    void applyFilter(BankDetailType type, String value);

    void clearResults();
}
