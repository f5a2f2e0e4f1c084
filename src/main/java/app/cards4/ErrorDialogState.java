/*
 * Singleton generic dialog showing the card-creation error title and body strings. Its private
 * constructor makes INSTANCE the only object.
 */
package app.cards4;

import app.core.common.TextSourceKt;
import app.dialog.states.GenericDialogState;

public final class ErrorDialogState extends GenericDialogState {
    public static final ErrorDialogState INSTANCE = new ErrorDialogState();

    private ErrorDialogState() {
        super(null, TextSourceKt.ofResource(R.string.card_actions_error_card_cannot_be_created_title), TextSourceKt.ofResource(R.string.card_actions_error_card_cannot_be_created_body), false, null, 25, null);
    }
}
