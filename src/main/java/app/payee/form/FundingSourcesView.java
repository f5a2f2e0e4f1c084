/*
 * View contract extending PresenterContract. Eight load methods each return an N_2. The remaining
 * methods refresh the screen, show the empty state, show a formatted message with an amount, show
 * or hide progress, and receive a bottom-sheet selection.
 */
package app.payee.form;

import app.ui.base.PresenterContract;

import com.belrano.app.widgets.bottomSheet.BottomSheetItem;

import fm.N_2;

import payee.form.FormMessageType;

public interface FundingSourcesView extends PresenterContract {

    N_2 loadCards();

    N_2 loadOffers();

    N_2 loadTransfers();

    N_2 loadCreditLines();

    N_2 loadBankAccounts();

    N_2 loadPaymentPlans();

    N_2 loadRecentTransactions();

    N_2 loadWallets();

    void refreshScreen();

    void showEmptyState();

    void showFormattedMessage(FormMessageType messageType, String amount);

    void showProgress();

    void hideProgress();

    void onBottomSheetItemSelected(BottomSheetItem bottomSheetItem);
}
