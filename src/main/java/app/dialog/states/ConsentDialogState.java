/*
 * One shared dialog configuration with an Integer id and four text resources, the second wrapped
 * in DialogText.ResourceText. It is the only one of these ExtendedDialogConfig states that passes
 * true as its fourth argument.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class ConsentDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final ConsentDialogState INSTANCE = new ConsentDialogState();

   private ConsentDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231005), null, TextSourceKt.ofResource(2132017321), true, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017319)), null, TextSourceKt.ofResource(2132017320), TextSourceKt.ofResource(2132018076), null, null, null, null, 62194, null);
   }
}
