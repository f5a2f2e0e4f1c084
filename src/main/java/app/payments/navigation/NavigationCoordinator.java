/*
 * Navigation contract for payment screens. It covers moving to menu screens, payment actions or
 * home, popping back, opening URLs and deep links, showing a check dialog or a result with card
 * type, and tracking events.
 */
package app.payments.navigation;

import app.accounts.ui.MenuAction;
import app.accounts.ui.Transaction;
import app.payment.ui.PaymentAction;

import check.CheckInfo;

public interface NavigationCoordinator {

    void navigateToScreen(MenuAction menuAction, String title);

    void pop();

    void navigateHome();

    void openUrl(String url);

    void openDeepLink(String link);

    void navigateToPaymentAction(PaymentAction action);

    void showDialog(CheckInfo checkInfo);

    void showResult(String value, Transaction.EmployeeTransaction.CardType cardType);

    void trackEvent(String name, String module, double value);
}
