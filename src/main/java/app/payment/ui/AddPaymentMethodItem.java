/*
 * Singleton dialog configuration. Its private constructor passes ExtendedDialogConfig a drawable
 * id, a third-slot text, a PlainText body, an eleventh-slot text and a trailing int. All other
 * slots are null or false.
 */
package app.payment.ui;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class AddPaymentMethodItem extends DialogConfig.ExtendedDialogConfig {

    /** Singleton (INSTANCE) */
    public static final AddPaymentMethodItem instance = new AddPaymentMethodItem();

    /**
     * Shares the drawable, the eleventh-slot text and the trailing int with EditPaymentMethodItem;
     * only the third-slot text and the body resource differ.
     */
    private AddPaymentMethodItem() {
        super(
                Integer.valueOf(2131231005),
                null,
                TextSourceKt.ofResource(2132017692),
                false,
                null,
                null,
                null,
                false,
                new DialogConfig.DialogText.PlainText(TextSourceKt.ofResource(2132017691)),
                null,
                TextSourceKt.ofResource(2132018093),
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
