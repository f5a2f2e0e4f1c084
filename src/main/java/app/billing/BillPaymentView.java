/*
 * View contract for a bill payment screen. It exposes two N_2 state holders and an h_2 update
 * source. It also takes calls that show schedule or details content, loading, empty, error or
 * result messages, and the account name and due date.
 */
package app.billing;

import app.files.picker.PickedFiles;
import app.ui.base.DataCallback;

import billdetails.ui.BillDetailsState;

import fm.N_2;
import fm.h_2;

import java.time.LocalDate;

public interface BillPaymentView extends DataCallback {
    /**
     * Takes a long, while BillNavigator.navigateToBill takes the bill id as a String.
     */
    public void setBillId(long billId);
    public N_2 getState();
    public N_2 getDisplayState();
    public h_2 getBillUpdates();

    public void showSchedule(PickedFiles destination);
    public void showDetails(BillDetailsState details);
    public void refreshBills();
    public void showEmptyState();

    public void showError(String message);
    public void showLoading();
    public void hideProgress();
    public void setAccountName(String name);
    public void setDueDate(LocalDate date);
    public void showPaymentConfirmation(String message);
    public void showPaymentFailure(String message);
    public void showMessage(String message);
}
