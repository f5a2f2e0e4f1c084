/*
 * One shared dialog configuration with an Integer id, a tint from the palette's iconTint passed
 * through L0.I_2.h, and three text resources, the middle one wrapped in DialogText.ResourceText;
 * every other slot is null or false.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

public final class AccountLockedDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final AccountLockedDialogState INSTANCE = new AccountLockedDialogState();

   private AccountLockedDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231051), L0.I_2.h(Palette.INSTANCE.iconTint()), TextSourceKt.ofResource(2132017840), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017839)), null, TextSourceKt.ofResource(2132017838), null, null, null, null, null, 64240, null);
   }
}
