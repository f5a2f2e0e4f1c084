/*
 * Fixed, stateless dialog configuration, exposed only through the single INSTANCE because the
 * constructor is private. equals treats any instance of this type as equal and hashCode returns a
 * constant; the two stay consistent because no fields are compared.
 */
package app.invite;

import androidx.compose.ui.window.SecureFlagPolicy;

import app.core.common.TextSourceKt;

import app.dialog.DialogComponentOrderKt;
import app.support.Alignment;
import app.widgets.anim.BackgroundType;

import app.dialog.DialogConfig;

public final class InviteUserDuplicateEmailErrorDialogState extends DialogConfig.ExtendedDialogConfig {
    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof InviteUserDuplicateEmailErrorDialogState))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        return -1213684111;
    }

    @Override
    public String toString() {
        return "InviteUserDuplicateEmailErrorDialogState";
    }
    public static final InviteUserDuplicateEmailErrorDialogState INSTANCE = new InviteUserDuplicateEmailErrorDialogState();

    /**
     * Every argument is a constant, so each use of INSTANCE yields the same bottom-aligned dialog
     * with default background, default component order and an inherited secure-flag policy.
     */
    private InviteUserDuplicateEmailErrorDialogState() {
        super(2131231057, null, TextSourceKt.ofResource(2132017618), false, BackgroundType.DEFAULT, Alignment.BOTTOM, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017617)), null, TextSourceKt.ofResource(2132018093), null, null, null, DialogComponentOrderKt.defaultComponentOrder(), SecureFlagPolicy.Inherit, null);
    }
}
