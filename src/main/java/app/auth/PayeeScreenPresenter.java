/*
 * Presenter contract that publishes state as a SharedFlow and filters, items and error as
 * StateFlows, with callbacks for submitting, retrying, refreshing, cancelling and dismissing.
 */
package app.auth;

import app.login.LoginField;

import app.ui.base.PresenterContract;

import flow.SharedFlow;
import flow.StateFlow;

public interface PayeeScreenPresenter extends PresenterContract {
    void onStart4();
    SharedFlow getState();
    StateFlow getFilters();
    StateFlow getItems();
    StateFlow getError();
    void onSubmit(LoginField field, String value);
    void onRetry();
    void onRefresh();
    void onCancel();
    void onDismiss();
}
