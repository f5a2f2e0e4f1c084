/*
 * One shared dialog configuration with no id or tint, true in the eighth slot and two directly
 * built TextResources. It matches LockoutDialogState except for the resource inside
 * DialogText.ResourceText.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.dialog.DialogConfig;

public final class ReauthDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final ReauthDialogState INSTANCE = new ReauthDialogState();

   private ReauthDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, new TextSource.TextResource(2132017999, null, 2, null), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017995, null, 2, null)), null, null, null, null, null, null, null, 65138, null);
   }
}
