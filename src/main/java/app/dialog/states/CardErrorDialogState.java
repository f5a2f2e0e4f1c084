/*
 * One shared dialog configuration with the same layout and Integer id as CardConfirmDialogState.
 * It adds a tint from the palette's alternateIconTint, passed through L0.I_2.h, and uses its own
 * three text ids plus the shared fourth resource.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

public final class CardErrorDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final CardErrorDialogState INSTANCE = new CardErrorDialogState();

   private CardErrorDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131230954), L0.I_2.h(Palette.INSTANCE.alternateIconTint()), TextSourceKt.ofResource(2132017644), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017643)), null, TextSourceKt.ofResource(2132017642), TextSourceKt.ofResource(2132018076), null, null, null, null, 62200, null);
   }
}
