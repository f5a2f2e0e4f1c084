/*
 * Contract for an account screen's presenter side: history, details, items and summary come as
 * state streams, alongside load, listener and release calls.
 */
package app.account;

import app.ui.base.PresenterContract;

import app.company4.AppCompany;

import stream.StateFlow;

public interface AccountView extends PresenterContract {
    void load();

    StateFlow getHistory();

    StateFlow getDetails();

    StateFlow getItems();

    void setListener(AppCompany presenter);
    void release();
    StateFlow getSummary();
}
