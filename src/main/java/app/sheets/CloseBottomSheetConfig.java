/*
 * Provides one shared dialog configuration, built in a private constructor, with an icon, a
 * composable body and three resource texts.
 */
package app.sheets;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

import com.belrano.app.R;

public final class CloseBottomSheetConfig extends DialogConfig.ExtendedDialogConfig {
    /**
     * Created when the class loads; every caller shares this one object.
     */
    public static final CloseBottomSheetConfig instance = new CloseBottomSheetConfig();

    private CloseBottomSheetConfig() {
        // Arguments are positional and must follow the order of the ExtendedDialogConfig
        // constructor. Resource texts are wrapped with TextSourceKt.ofResource.
        super(Integer.valueOf(R.drawable.vector_get_paid), null,
                TextSourceKt.ofResource(R.string.welcome_below_message), true, null, null,
                ComposableSingletons.Instance.getLambda1(), false, null, null,
                TextSourceKt.ofResource(R.string.checking_bank_account),
                TextSourceKt.ofResource(R.string.urls_closing_bank_account_title),
                null, null, null, null, 62386, null);
    }
}
