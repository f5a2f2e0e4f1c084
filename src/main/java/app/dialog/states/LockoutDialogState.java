/*
 * One shared dialog configuration with no id or tint, true in the eighth slot and two directly
 * built TextResources, the second inside DialogText.ResourceText. Its first resource id also
 * appears in ReauthDialogState and SecurityDialogState.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.dialog.DialogConfig;

public final class LockoutDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final LockoutDialogState INSTANCE = new LockoutDialogState();

   private LockoutDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, new TextSource.TextResource(2132017999, null, 2, null), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017998, null, 2, null)), null, null, null, null, null, null, null, 65138, null);
   }
}
