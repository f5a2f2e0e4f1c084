/*
 * Presenter-facing view that exposes a UI event flow and shows a text message.
 */
package app.card.navigation3;

import app.ui.base.PresenterContract;

import flow.StateFlow;

public interface ContentView extends PresenterContract {
    StateFlow getUiEvents();

    void showMessage(String message);
}
