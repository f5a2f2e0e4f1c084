/*
 * Payment screen contract. It exposes state, header, progress and title as streams, receives
 * loading, error, status and message updates, and submits a payment with amount, type, payout date
 * and a confirmation value.
 */
package app.payment2;

import app.ui.base.DataCallback;

import app.payment.ui.BalanceItem;

import com.belrano.data.models.creaditcard.response.PaymentTypeData;

import stream.Flow;

public interface PaymentView extends DataCallback {
    Flow getState();
    Flow getHeader();
    Flow getProgressState();
    Flow getTitle();
    void hideLoading();
    void showLoading();
    void showError();
    void showStatus(BalanceItem result);
    void showMessage(String aMessage);
    void close();
    void submitPayment(Double amount, PaymentTypeData paymentTypeData, String payoutDate, Integer amountConfirmation);
    void refresh();
}
