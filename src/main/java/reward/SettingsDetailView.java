/*
 * Data callback with details and loading flows, a refresh call and a duration setter.
 */
package reward;

import app.ui.base.DataCallback;

import flow.Flow;
import flow.StateFlow;

public interface SettingsDetailView extends DataCallback {
    Flow getDetails();

    StateFlow getLoadingState();

    void refresh();

    void setDuration(long duration);
}
