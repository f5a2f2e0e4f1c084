/*
 * One shared dialog configuration with exactly the arguments that ConnectionErrorDialogState and
 * TimeoutDialogState pass: no id or tint, two TextResources with the second inside
 * DialogText.ResourceText, and true in the eighth slot.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.dialog.DialogConfig;

public final class NetworkDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final NetworkDialogState INSTANCE = new NetworkDialogState();

   private NetworkDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, new TextSource.TextResource(2132017883, null, 2, null), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017882, null, 2, null)), null, null, null, null, null, null, null, 65138, null);
   }
}
