/*
 * Singleton dialog configuration built from fixed resource ids, bottom alignment, the default
 * background, the default component order and an inherited secure-flag policy. It differs from
 * FilledButtonStyle only in passing false as the fourth flag and a different dialog text resource.
 * It also puts its extra text resource in the eleventh slot rather than the twelfth.
 */
package app.style;

import androidx.compose.ui.window.SecureFlagPolicy;

import app.dialog.DialogComponentOrderKt;
import app.dialog.DialogConfig;
import app.support.Alignment;
import app.widgets.anim.BackgroundType;

import app.core.common.TextSourceKt;

public final class OutlinedButtonStyle extends DialogConfig.ExtendedDialogConfig {

    /**
     * Created once when the class initializes; the private constructor keeps it the only instance.
     */
    public static final OutlinedButtonStyle INSTANCE = new OutlinedButtonStyle();

    private OutlinedButtonStyle() {
        super(
                Integer.valueOf(2131231005),
                null,
                TextSourceKt.ofResource(2132018360),
                false,
                BackgroundType.DEFAULT,
                Alignment.BOTTOM,
                null,
                false,
                new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132018361)),
                null,
                TextSourceKt.ofResource(2132018066),
                null,
                null,
                null,
                DialogComponentOrderKt.defaultComponentOrder(),
                SecureFlagPolicy.Inherit,
                null
        );
    }

}
