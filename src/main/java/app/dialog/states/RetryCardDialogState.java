/*
 * One shared dialog configuration in CardErrorDialogState's layout. It has the same Integer id,
 * the same alternateIconTint-based tint and the same fourth text resource, but its own first three
 * text ids.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

public final class RetryCardDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final RetryCardDialogState INSTANCE = new RetryCardDialogState();

   private RetryCardDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131230954), L0.I_2.h(Palette.INSTANCE.alternateIconTint()), TextSourceKt.ofResource(2132017859), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017849)), null, TextSourceKt.ofResource(2132017860), TextSourceKt.ofResource(2132018076), null, null, null, null, 62200, null);
   }
}
