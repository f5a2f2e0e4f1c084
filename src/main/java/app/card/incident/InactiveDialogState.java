/*
 * Provides one shared, preconfigured dialog configuration. The private constructor fixes every
 * argument, so INSTANCE is the only instance, and it carries no state of its own.
 */
package app.card.incident;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class InactiveDialogState extends DialogConfig.ExtendedDialogConfig {
    public static final InactiveDialogState INSTANCE = new InactiveDialogState();

    private InactiveDialogState() {
        super(null, null, new TextSource.TextResource(2132018053, null, 2, null), false, null, null, null, true, new DialogConfig.DialogText.PlainText(new TextSource.TextResource(2132018092, null, 2, null)), null, TextSourceKt.ofResource(2132018064), TextSourceKt.ofResource(2132017732), null, null, null, null, 62067, null);
    }
}
