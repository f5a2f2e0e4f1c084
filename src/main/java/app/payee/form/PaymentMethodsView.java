/*
 * View contract extending DataCallback. Ten load methods return h_2 values, and setFlowState takes
 * one h_2 back. Other methods mark a PayeeType as selected or not, show a toast, dismiss a dialog,
 * show payee detail and hide loading.
 */
package app.payee.form;

import app.entity.InternationalPayeeEntity;
import app.ui.base.DataCallback;

import billing.PayeeType;

import fm.h_2;

import payee.form.FormMessageType;

public interface PaymentMethodsView extends DataCallback {

    h_2 loadAccounts();

    h_2 loadCardList();

    h_2 loadBanks();

    h_2 loadLimits();

    h_2 loadRewards();

    h_2 loadPlans();

    h_2 loadSettings();

    h_2 loadOfferList();

    h_2 loadHistory();

    h_2 loadTransferList();

    void setItemSelected(PayeeType payeeType, boolean flag);

    void setFlowState(h_2 flow);

    void showToast(FormMessageType messageType, String message);

    void dismissDialog();

    void showDetail(InternationalPayeeEntity payeeEntity);

    void hideLoading();
}
