package chat;

import app.ui.base.DataCallback;
import flow.Flow;
import flow.SharedFlow;

public interface SalesforcePresenter extends DataCallback {
    /**
     * Events use a SharedFlow unlike state, so late collectors may miss earlier events.
     */
    SharedFlow getEvents();

    Flow getState();
}
