/*
 * Singleton dialog configuration with its own drawable id, a third-slot text, a PlainText body and
 * an eleventh-slot text. Other slots are null or false.
 */
package app.payment.ui;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class PaymentHistoryItem extends DialogConfig.ExtendedDialogConfig {

    /** Singleton (INSTANCE) */
    public static final PaymentHistoryItem instance = new PaymentHistoryItem();

    /**
     * Shares its eleventh-slot text with PaymentDueItem and its trailing int 64242 with
     * AddPaymentMethodItem and EditPaymentMethodItem.
     */
    private PaymentHistoryItem() {
        super(
                Integer.valueOf(2131231026),
                null,
                TextSourceKt.ofResource(2132017715),
                false,
                null,
                null,
                null,
                false,
                new DialogConfig.DialogText.PlainText(TextSourceKt.ofResource(2132017714)),
                null,
                TextSourceKt.ofResource(2132018064),
                null,
                null,
                null,
                null,
                null,
                64242,
                null
        );
    }
}
