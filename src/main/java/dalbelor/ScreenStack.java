/*
 * Presenter contract that can pop a screen and exposes its session as a StateFlow.
 */
package dalbelor;

import app.flow.StateFlow;
import app.ui.base.PresenterContract;

public interface ScreenStack extends PresenterContract {
    void pop();

    StateFlow getSession();
}
