/*
 * One shared dialog configuration with an Integer id and only two text resources, in the third and
 * eleventh slots. The ninth slot, where most siblings place a DialogText.ResourceText, stays null.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class ErrorTitleDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final ErrorTitleDialogState INSTANCE = new ErrorTitleDialogState();

   private ErrorTitleDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231005), null, TextSourceKt.ofResource(2132017869), false, null, null, null, false, null, null, TextSourceKt.ofResource(2132017884), null, null, null, null, null, 64498, null);
   }
}
