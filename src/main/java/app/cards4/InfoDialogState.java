/*
 * Singleton extended dialog for the movements info message. It has a text-file icon tinted with
 * the palette's surface color, a title, a body resource with no format arguments, a primary button
 * and a dismiss button. The private constructor keeps INSTANCE the only object.
 */
package app.cards4;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;
import app.ui.graphics.Color2;

public final class InfoDialogState extends DialogConfig.ExtendedDialogConfig {
    public static final InfoDialogState INSTANCE = new InfoDialogState();

    private InfoDialogState() {
        super(Integer.valueOf(R.drawable.ic_txt_file), Color2.box(Palette.INSTANCE.getSurface()), TextSourceKt.ofResource(R.string.movements_info_dialog_title), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(R.string.movements_info_dialog_body, null, 2, null)), null, TextSourceKt.ofResource(R.string.movements_info_dialog_button), TextSourceKt.ofResource(R.string.generic_dismiss), null, null, null, null, 62192, null);
    }
}
