/*
 * Singleton dialog configuration passing ExtendedDialogConfig a drawable id, a third-slot text, a
 * PlainText body, an eleventh-slot text and a trailing int. All other slots are null or false.
 */
package app.payment.ui;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class EditPaymentMethodItem extends DialogConfig.ExtendedDialogConfig {

    /** Singleton (INSTANCE) */
    public static final EditPaymentMethodItem instance = new EditPaymentMethodItem();

    /**
     * Matches AddPaymentMethodItem in its drawable, eleventh-slot text and trailing int; only the
     * third-slot text and the body resource differ.
     */
    private EditPaymentMethodItem() {
        super(
                Integer.valueOf(2131231005),
                null,
                TextSourceKt.ofResource(2132017697),
                false,
                null,
                null,
                null,
                false,
                new DialogConfig.DialogText.PlainText(TextSourceKt.ofResource(2132017696)),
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
