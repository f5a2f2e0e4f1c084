/*
 * Login view contract that extends DataCallback. It exposes analytics and navigator flows, shows
 * error text and starts the view.
 */
package paymentlinks.list;

import app.ui.base.DataCallback;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.MutableStateFlow;

public interface LoginView extends DataCallback {
    MutableSharedFlow getAnalytics();

    MutableStateFlow getNavigator();

    void showError(String str);

    void start();
}
