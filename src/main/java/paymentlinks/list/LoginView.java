package paymentlinks.list;

import app.ui.base.DataCallback;
import flows.EventStream;
import flows.StateStream;

/**
 * Exposes analytics events and navigation state as streams alongside the callbacks from
 * DataCallback.
 */
public interface LoginView extends DataCallback {
    EventStream getAnalytics();

    StateStream getNavigator();

    void showError(String str);

    void start();
}
