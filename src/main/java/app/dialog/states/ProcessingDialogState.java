/*
 * A dialog configuration with an Integer id, an iconTint-based tint, and text resources only in
 * the third and eleventh slots. Its constructor is public, so each call builds a separate
 * instance.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

public final class ProcessingDialogState extends DialogConfig.ExtendedDialogConfig {
   public ProcessingDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231051), L0.I_2.h(Palette.INSTANCE.iconTint()), TextSourceKt.ofResource(2132017231), false, null, null, null, false, null, null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64496, null);
   }
}
