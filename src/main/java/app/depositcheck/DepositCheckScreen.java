package app.depositcheck;

import app.ui.base.PresenterContract;

import fm.N_2;

/**
 * Presenter for the deposit-check screen, with submit and dismiss as its actions.
 */
public interface DepositCheckScreen extends PresenterContract {

    void dismiss();
    void submit();

    N_2 currentState();
}
