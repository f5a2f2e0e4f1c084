/*
 * Declares a DataCallback for biller verification: a listener setter taking a
 * VerifyBillerDetailsResultEntity, typed flows for loading, subtitle and title, and calls to show
 * dialogs, errors and messages.
 */
package dalbelor;

import app.jalrarel.state.ConfirmRppsSuccessState;
import billing.PayeeEntity;
import kotlinx.coroutines.flow.Flow;
import app.ui.base.DataCallback;

import billing.VerifyBillerDetailsResultEntity;

public interface ActionHandler extends DataCallback {
    void setListener(VerifyBillerDetailsResultEntity verifyBillerDetailsCallback);

    Flow<VerifyBillerDetailsResultEntity> getLoading();

    Flow<ConfirmRppsSuccessState> getSubtitle();

    Flow<PayeeEntity> getTitle();

    void showDialog(String title, String message);

    void showError(String message);

    void showMessage(String message);
}
