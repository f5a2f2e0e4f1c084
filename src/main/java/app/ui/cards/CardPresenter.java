/*
 * Presenter contract for a card screen: exposes load state and screen state as Flows, and takes
 * lifecycle, refresh, enable-toggle and message calls.
 */
package app.ui.cards;

import app.ui.base.DataCallback;
import flow.Flow;

public interface CardPresenter extends DataCallback {
    Flow getLoadState();

    Flow getState();

    void onDone();

    void onReady();

    void refresh();

    void setEnabledWith(boolean enabled, String key);

    void showError(String message);

    void showMessage(String key);
}
