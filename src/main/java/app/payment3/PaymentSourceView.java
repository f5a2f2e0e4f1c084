/*
 * Declares a navigable payment-source view that publishes its amount, method, recipient and source
 * data as flows. It takes amount and due-date input through setters. DefaultImpls lets callers
 * omit the payment method when reporting a selection.
 */
package app.payment3;

import app.billpay.nav.NavigableView;
import app.flow.Flow;
import app.flow.SharedFlow;

import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod;

public interface PaymentSourceView extends NavigableView {
    Flow getAmount();

    void setAmount(String amount);

    SharedFlow getSelectedMethod();

    Flow getPaymentMethods();

    void setDueDate(long dueDate);

    Flow getRecipients();

    Flow getSources();

    void onPaymentSourceSelected(String currencyCode, String amount, PaymentMethod method);

    void showNameError(String message);

    // Applies Kotlin default arguments; bit 4 of the mask leaves the method out.
    abstract class DefaultImpls {
        public static void onPaymentSourceSelected$default(
                PaymentSourceView instance,
                String currencyCode,
                String amount,
                PaymentMethod method,
                int mask,
                Object marker
        ) {
            // A non-null marker signals a super call, which throws instead of forwarding.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: paymentSourceSelected");
            }
            // Bits 1 and 2 are never tested, so currencyCode and amount always pass through. Mask
            // 4 sends method as null, and mask 3 forwards all three unchanged.
            instance.onPaymentSourceSelected(currencyCode, amount, (mask & 4) != 0 ? null : method);
        }
    }
}
