/*
 * Singleton dialog configuration built from fixed resource ids, bottom alignment, the default
 * background, the default component order and an inherited secure-flag policy. It differs from
 * OutlinedButtonStyle only in passing true as the fourth flag and a different dialog text
 * resource. It also puts its extra text resource in the twelfth slot rather than the eleventh.
 */
package app.style;

import androidx.compose.ui.window.SecureFlagPolicy;

import app.dialog.DialogComponentOrderKt;
import app.dialog.DialogConfig;
import app.support.Alignment;
import app.widgets.anim.BackgroundType;

import app.core.common.TextSourceKt;

public final class FilledButtonStyle extends DialogConfig.ExtendedDialogConfig {

    /**
     * Created once when the class initializes; the private constructor keeps it the only instance.
     */
    public static final FilledButtonStyle INSTANCE = new FilledButtonStyle();

    private FilledButtonStyle() {
        super(
                Integer.valueOf(2131231005),
                null,
                TextSourceKt.ofResource(2132018360),
                true,
                BackgroundType.DEFAULT,
                Alignment.BOTTOM,
                null,
                false,
                new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132018359)),
                null,
                null,
                TextSourceKt.ofResource(2132018060),
                null,
                null,
                DialogComponentOrderKt.defaultComponentOrder(),
                SecureFlagPolicy.Inherit,
                null
        );
    }
}
