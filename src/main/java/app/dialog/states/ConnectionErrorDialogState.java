/*
 * One shared dialog configuration with no id or tint, two directly built TextResources (the second
 * inside DialogText.ResourceText) and true in the eighth slot. NetworkDialogState and
 * TimeoutDialogState pass exactly the same arguments.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.dialog.DialogConfig;

public final class ConnectionErrorDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final ConnectionErrorDialogState INSTANCE = new ConnectionErrorDialogState();

   private ConnectionErrorDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, new TextSource.TextResource(2132017883, null, 2, null), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017882, null, 2, null)), null, null, null, null, null, null, null, 65138, null);
   }
}
