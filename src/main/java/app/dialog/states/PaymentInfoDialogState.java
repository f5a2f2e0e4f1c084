/*
 * One shared dialog configuration with an Integer id, an iconTint-based tint and three text
 * resources, the middle one wrapped in DialogText.ResourceText. It differs from
 * PaymentInfoAltDialogState only in the two text ids ahead of the shared eleventh-slot resource.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

public final class PaymentInfoDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final PaymentInfoDialogState INSTANCE = new PaymentInfoDialogState();

   private PaymentInfoDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231051), L0.I_2.h(Palette.INSTANCE.iconTint()), TextSourceKt.ofResource(2132017864), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017863)), null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64248, null);
   }
}
