/*
 * Dialog state for a card that cannot be issued: an error icon, a title, a body text formatted
 * with the issue limit, and an OK button.
 */
package app.cards4;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class CardCantBeIssuedDialogState extends DialogConfig.ExtendedDialogConfig {
    private final int cardsIssueLimit;

    public CardCantBeIssuedDialogState(int cardsIssueLimit) {
        // The limit is boxed and passed as the only format argument to the body text resource. No
        // other part of the dialog depends on it.
        super(Integer.valueOf(R.drawable.ic_error), null, TextSourceKt.ofResource(R.string.card_actions_cant_be_issued_title), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(R.string.card_actions_cant_be_issued_body, new Object[]{Integer.valueOf(cardsIssueLimit)})), null, TextSourceKt.ofResource(R.string.generic_ok), null, null, null, null, null, 64242, null);
        this.cardsIssueLimit = cardsIssueLimit;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CardCantBeIssuedDialogState)) {
            return false;
        }
        // Only the limit is compared, so two states with limit 3 are equal and hashCode returns 3
        // for both.
        return this.cardsIssueLimit == ((CardCantBeIssuedDialogState) obj).cardsIssueLimit;
    }

    public final int hashCode() {
        return this.cardsIssueLimit;
    }

    public final String toString() {
        return "CardCantBeIssuedDialogState(cardsIssueLimit=" + this.cardsIssueLimit + ')';
    }
}
