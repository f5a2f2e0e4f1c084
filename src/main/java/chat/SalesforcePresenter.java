/*
 * Chat presenter contract that exposes one-off events as a SharedFlow and screen state as a Flow.
 */
package chat;

import app.ui.base.DataCallback;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharedFlow;

public interface SalesforcePresenter extends DataCallback {
    SharedFlow getEvents();

    Flow getState();
}
