/*
 * Singleton dialog configuration and the only one here whose second slot is non-null. That slot
 * holds I_2.h applied to the Palette primary color, next to a drawable, a third-slot text, a
 * PlainText body and an eleventh-slot text.
 */
package app.payment.ui;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

import L0.I_2;

public final class PaymentDueItem extends DialogConfig.ExtendedDialogConfig {

    /** Singleton (INSTANCE) */
    public static final PaymentDueItem instance = new PaymentDueItem();

    /**
     * Palette.INSTANCE is read when this class initializes, because the static instance field runs
     * this constructor then.
     */
    private PaymentDueItem() {
        super(
                Integer.valueOf(2131231051),
                I_2.h(Palette.INSTANCE.getPrimaryColor()),
                TextSourceKt.ofResource(2132017711),
                false, null, null, null, false,
                new DialogConfig.DialogText.PlainText(TextSourceKt.ofResource(2132017710)),
                null,
                TextSourceKt.ofResource(2132018064),
                null, null, null, null, null,
                64240,
                null
        );
    }
}
