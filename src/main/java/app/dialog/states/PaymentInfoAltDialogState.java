/*
 * One shared dialog configuration with an Integer id, an iconTint-based tint passed through
 * L0.I_2.h, and three text resources. It matches PaymentInfoDialogState except for its first two
 * text ids.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;
import app.locals.Palette;

public final class PaymentInfoAltDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final PaymentInfoAltDialogState INSTANCE = new PaymentInfoAltDialogState();

   private PaymentInfoAltDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231051), L0.I_2.h(Palette.INSTANCE.iconTint()), TextSourceKt.ofResource(2132017862), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017866)), null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64248, null);
   }
}
