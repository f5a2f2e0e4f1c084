/*
 * Shared dialog configuration, built once from fixed resource ids and a palette color.
 */
package reward;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.ui.graphics.Color2;
import app.locals.Palette;

public final class DefaultSettings extends DialogConfig.ExtendedDialogConfig {

    /**
     * Single shared instance; the private constructor keeps other code from making more.
     */
    public static final DefaultSettings INSTANCE = new DefaultSettings();

    /**
     * The arguments to ExtendedDialogConfig are positional, so moving or adding one changes which
     * setting each value fills. The color is read from Palette when this class initializes.
     */
    private DefaultSettings() {
        super(
                Integer.valueOf(2131231051),
                Color2.box(Palette.INSTANCE.getColor()),
                TextSourceKt.ofResource(2132019060),
                false,
                null,
                null,
                null,
                false,
                new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132019059)),
                null,
                TextSourceKt.ofResource(2132018064),
                null,
                null,
                null,
                null,
                null,
                64248,
                null
        );
    }
}
