/*
 * One shared dialog configuration with an Integer id, a third-slot text resource, a
 * DialogText.ResourceText and a further text in the eleventh slot. It has no tint, and the twelfth
 * slot stays null.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class LimitDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final LimitDialogState INSTANCE = new LimitDialogState();

   private LimitDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231057), null, TextSourceKt.ofResource(2132017891), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017890)), null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64250, null);
   }
}
