/*
 * A dialog configuration whose caller-supplied titleRes and messageRes fill the third slot and the
 * DialogText.ResourceText, through ofResource. The Integer id and the eleventh- and twelfth-slot
 * texts are fixed.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class ResourceDialogState extends DialogConfig.ExtendedDialogConfig {
   private final int titleRes;
   private final int messageRes;

   public ResourceDialogState(int titleRes, int messageRes) {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131230997), null, TextSourceKt.ofResource(titleRes), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(messageRes)), null, TextSourceKt.ofResource(2132018214), TextSourceKt.ofResource(2132017846), null, null, null, null, 62202, null);
      // The ids are copied into fields only after super returns, because Java requires the
      // superclass constructor call to come first.
      this.titleRes = titleRes;
      this.messageRes = messageRes;
   }
}
