/*
 * Presenter contract offering dismiss and submit actions plus a StateFlow of EndorseState for the
 * UI to observe.
 */
package app.depositcheck;

import app.ui.base.PresenterContract;

import kotlinx.coroutines.flow.StateFlow;

public interface DepositCheckScreen extends PresenterContract {

    void dismiss();
    void submit();

    StateFlow<EndorseState> currentState();
}
