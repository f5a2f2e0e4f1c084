/*
 * One shared dialog configuration with an iconTint-based tint, directly built TextResources in the
 * third slot and inside DialogText.ResourceText, and an ofResource text in the eleventh slot.
 * AccountLockedDialogState and TransferDialogState follow this layout using ofResource instead.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

public final class ProfileUpdateDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final ProfileUpdateDialogState INSTANCE = new ProfileUpdateDialogState();

   private ProfileUpdateDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231051), L0.I_2.h(Palette.INSTANCE.iconTint()), new TextSource.TextResource(2132017979, null, 2, null), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017978, null, 2, null)), null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64240, null);
   }
}
