/*
 * Singleton dialog configuration passing ExtendedDialogConfig a drawable id, a third-slot text, a
 * PlainText body, and texts in both the eleventh and twelfth slots. All other slots are null or
 * false.
 */
package app.payment.ui;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class AutoPayOnItem extends DialogConfig.ExtendedDialogConfig {

    /** Singleton (INSTANCE) */
    public static final AutoPayOnItem instance = new AutoPayOnItem();

    /**
     * Identical to AutoPayOffItem except for the body resource, so the two dialogs differ only in
     * that text. They share the trailing int 62194.
     */
    private AutoPayOnItem() {
        super(
                Integer.valueOf(2131231005),
                null,
                TextSourceKt.ofResource(2132017887),
                false,
                null,
                null,
                null,
                false,
                new DialogConfig.DialogText.PlainText(TextSourceKt.ofResource(2132017720)),
                null,
                TextSourceKt.ofResource(2132018114),
                TextSourceKt.ofResource(2132018093),
                null,
                null,
                null,
                null,
                62194,
                null
        );
    }
}
