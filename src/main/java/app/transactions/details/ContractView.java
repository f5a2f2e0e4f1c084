/*
 * Presenter contract for transaction details. It exposes a pending N_2 value and can show an
 * error, a loading state, or one check image within its section.
 */
package app.transactions.details;

import app.payment.tracker.TransactionDetailsUIState;
import app.payment5.TransactionDetailsEntity;
import app.ui.base.PresenterContract;

import fm.N_2;

public interface ContractView extends PresenterContract {
    N_2 getPendingRequest();

    void showError(TransactionDetailsEntity.CtaDetailsEntity context);

    /**
     * Receives both the check-images section and the specific image inside it.
     */
    void showItem(TransactionDetailsUIState.TransactionDetailsSection.CheckImagesSection state, TransactionDetailsUIState.TransactionDetailsSection.CheckImagesSection.ImageDetails item);

    void showLoading();
}
