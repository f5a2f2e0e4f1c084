/*
 * View contract that returns four h_2 states, toggles loading, and shows either a
 * DetailsOrConfirmStep or an edit step for a TransferMoneyState.
 */
package app.transfer;

import app.ui.base.DataCallback;
import fm.h_2;

public interface StepView extends DataCallback {
    h_2 getActionState();
    h_2 getBodyState();
    h_2 getFooterState();
    h_2 getHeaderState();

    void hideLoading();

    void showDetailsStep(DetailsOrConfirmStep Details);

    void showEditStep(TransferMoneyState transferMoneyState);

    void showLoading();
}
