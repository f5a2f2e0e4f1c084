/*
 * Presenter contract for a session screen, with StateFlows for history, pending and recent items
 * and session state, plus query, refresh, clear, selection, pop and naming actions.
 */
package app.session;

import app.ui.base.PresenterContract;

import flows.StateFlow;

public interface SessionController extends PresenterContract {
    StateFlow getHistory();

    StateFlow getPendingItems();

    StateFlow getRecentItems();

    void onQueryChanged(String query);

    void onRefresh();

    void onClear();

    void setSelectedId(Long id);

    StateFlow getSessionState();

    void pop();

    void setSessionName(String name);
}
