/*
 * Presenter contract on top of DataCallback that binds an AsyncState view, exposes progress and
 * warnings as flows, and can be hidden.
 */
package app.presenter;

import app.core.common.AsyncState;
import app.flow.Flow;
import app.flow.StateFlow;
import app.ui.base.DataCallback;

public interface ActionPresenter extends DataCallback {
    void bindView(AsyncState actionView);

    StateFlow getProgress();

    Flow getWarning();

    void hide();
}
