/*
 * Navigation commands for the payment flow: back, pop, reset, string-keyed destinations and action
 * details.
 */
package app.payment2;

import app.payment.ui.PaymentAction;

public interface Navigator {
    void goBack();

    void navigateTo(String state);

    void resetStack();

    void pop();

    void showDetails(PaymentAction action);
}
