/*
 * One shared dialog configuration with exactly the arguments of ConnectionErrorDialogState and
 * NetworkDialogState: no id or tint, two directly built TextResources, and true in the eighth
 * slot.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.dialog.DialogConfig;

public final class TimeoutDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final TimeoutDialogState INSTANCE = new TimeoutDialogState();

   private TimeoutDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, new TextSource.TextResource(2132017883, null, 2, null), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017882, null, 2, null)), null, null, null, null, null, null, null, 65138, null);
   }
}
