/*
 * One shared dialog configuration with no id or tint and true in the eighth slot. It has directly
 * built TextResources in the third slot, inside DialogText.ResourceText, and in the twelfth slot,
 * and leaves the eleventh null.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.dialog.DialogConfig;

public final class SecurityDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final SecurityDialogState INSTANCE = new SecurityDialogState();

   private SecurityDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, new TextSource.TextResource(2132017999, null, 2, null), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017972, null, 2, null)), null, null, new TextSource.TextResource(2132017971, null, 2, null), null, null, null, null, 63090, null);
   }
}
