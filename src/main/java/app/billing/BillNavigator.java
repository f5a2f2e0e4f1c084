/*
 * Navigation to bill, payment and receipt takes the string id of the item to open. Home, settings
 * and pop take no arguments.
 */
package app.billing;

/**
 * Navigation callbacks of the bill screens.
 */
public interface BillNavigator {
    public void navigateToHome();

    public void navigateToBill(String billId);

    public void navigateToPayment(String paymentId);

    public void navigateToReceipt(String receiptId);

    public void pop();

    public void navigateToSettings();
}
