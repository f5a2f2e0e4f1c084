/*
 * Provides one shared dialog configuration for the savings account type, built once through the
 * private constructor. Unlike the checking dialog it passes two text sources, a close label and a
 * continue label, where the checking dialog passes one. Its default mask differs for that reason.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;
import app.ui.graphics.Color2;
import com.belrano.R;

public final class SavingsAccountType extends DialogConfig.ExtendedDialogConfig {

    /**
     * This is the only instance because the constructor is private.
     */
    public static final SavingsAccountType instance = new SavingsAccountType();

    private SavingsAccountType() {
        // The last two arguments select which parameters keep their defaults.
        super(
        Integer.valueOf(R.drawable.ic_history), Color2.box(Palette.INSTANCE.savingsAccountColor()), TextSourceKt.ofResource(R.string.savings_account_dialog_data_title), false, null, null, null, false,
        new DialogConfig.Description.ResourceText(TextSourceKt.ofResource(R.string.savings_account_dialog_description)), null, TextSourceKt.ofResource(R.string.dialog_button_close), TextSourceKt.ofResource(R.string.savings_account_dialog_continue), null, null,
        null, null, 62200, null
        );
    }
}
