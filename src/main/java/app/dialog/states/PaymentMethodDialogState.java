/*
 * One shared dialog configuration with an Integer id, text in the third slot and a
 * DialogText.ResourceText in the ninth. It leaves the eleventh slot null and puts a text resource
 * in the twelfth, the same layout ServerErrorDialogState uses.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class PaymentMethodDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final PaymentMethodDialogState INSTANCE = new PaymentMethodDialogState();

   private PaymentMethodDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231057), null, TextSourceKt.ofResource(2132017842), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017841)), null, null, TextSourceKt.ofResource(2132018060), null, null, null, null, 63226, null);
   }
}
