/*
 * Presenter-facing view with an event flow, a mode display and dismissal.
 */
package app.menu2;

import app.ui.base.PresenterContract;

import flow.StateFlow;

public interface NavigationView extends PresenterContract {
    StateFlow getEvents();

    void showMode(AccountMode accountMode);

    void dismiss();
}
