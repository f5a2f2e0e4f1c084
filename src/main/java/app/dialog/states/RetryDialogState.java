/*
 * One shared dialog configuration with an Integer id and four text resources. It shares its third
 * and twelfth resource ids with InlPaymentGeneralErrorDialogState but does not itself override
 * equals, hashCode or toString.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class RetryDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final RetryDialogState INSTANCE = new RetryDialogState();

   private RetryDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231005), null, TextSourceKt.ofResource(2132017887), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017886)), null, TextSourceKt.ofResource(2132018070), TextSourceKt.ofResource(2132018066), null, null, null, null, 62194, null);
   }
}
