/*
 * View contract with primary and secondary event flows, plus calls that show and hide loading.
 */
package app.card.navigation3;

import app.ui.base.DataCallback;

import flow.StateFlow;

public interface ActionView extends DataCallback {
    StateFlow getPrimaryEvents();

    StateFlow getSecondaryEvents();

    void hideLoading();

    void showLoading();
}
