/*
 * One shared dialog configuration in CardConfirmDialogState's layout, with the same Integer id, no
 * tint and the same fourth text resource. It differs only in its first three text ids.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class SupportDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final SupportDialogState INSTANCE = new SupportDialogState();

   private SupportDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131230954), null, TextSourceKt.ofResource(2132017851), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017850)), null, TextSourceKt.ofResource(2132017852), TextSourceKt.ofResource(2132018076), null, null, null, null, 62202, null);
   }
}
