/*
 * Provides one shared dialog configuration for the checking account type, built once through the
 * private constructor. It sets a home icon, the checking-account palette color, a title, a
 * resource description and a checking-account hint text, and leaves the other parameters to their
 * defaults.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;
import app.ui.graphics.Color2;
import com.belrano.R;

public final class CheckingAccountType extends DialogConfig.ExtendedDialogConfig {

    /**
     * This is the only instance because the constructor is private, so every caller shares the
     * same configuration.
     */
    public static final CheckingAccountType instance = new CheckingAccountType();

    private CheckingAccountType() {
        // The last two arguments select which parameters keep their defaults.
        super(
        Integer.valueOf(R.drawable.ic_menu_home), Color2.box(Palette.INSTANCE.checkingAccountColor()), TextSourceKt.ofResource(R.string.checking_account_dialog_data_title), false, null, null, null, false,
        new DialogConfig.Description.ResourceText(TextSourceKt.ofResource(R.string.checking_account_dialog_description)), null, TextSourceKt.ofResource(R.string.hint_checking_account), null, null, null,
        null, null, 64248, null
        );
    }
}
