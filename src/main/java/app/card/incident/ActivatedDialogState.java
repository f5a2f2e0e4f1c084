/*
 * Builds a dialog configuration whose texts depend on one isCreditCard flag. It gives the class
 * value semantics by comparing, hashing and printing only that flag.
 */
package app.card.incident;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;
import app.ui.graphics.Color2;

public final class ActivatedDialogState extends DialogConfig.ExtendedDialogConfig {
    private final boolean isCreditCard;

    public ActivatedDialogState(boolean isCreditCard) {
        // When isCreditCard is true, text 2132018064 fills the eleventh argument and the twelfth
        // is null. When it is false, 2132017865 fills the eleventh argument and 2132018064 moves
        // to the twelfth.
        super(Integer.valueOf(2131231051), Color2.fromLong(Palette.INSTANCE.getPrimaryColor()), TextSourceKt.ofResource(2132017848), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017847)), null, isCreditCard ? TextSourceKt.ofResource(2132018064) : TextSourceKt.ofResource(2132017865), isCreditCard ? null : TextSourceKt.ofResource(2132018064), null, null, null, null, 62200, null);
        this.isCreditCard = isCreditCard;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ActivatedDialogState)) {
            return false;
        }
        ActivatedDialogState activatedDialogState = (ActivatedDialogState) other;
        // Two instances are equal exactly when their isCreditCard flags match; superclass state is
        // not compared.
        return this.isCreditCard == activatedDialogState.isCreditCard;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(this.isCreditCard);
    }

    @Override
    public String toString() {
        return "ActivatedDialogState(isCreditCard=" + this.isCreditCard + ")";
    }
}
