/*
 * One shared dialog configuration in AccountLockedDialogState's layout: the same Integer id and
 * iconTint-based tint, and three text resources with the middle one wrapped in
 * DialogText.ResourceText. All three text ids differ.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

public final class TransferDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final TransferDialogState INSTANCE = new TransferDialogState();

   private TransferDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231051), L0.I_2.h(Palette.INSTANCE.iconTint()), TextSourceKt.ofResource(2132017318), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017317)), null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64240, null);
   }
}
