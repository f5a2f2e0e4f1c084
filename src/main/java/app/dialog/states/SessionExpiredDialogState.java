/*
 * One shared dialog configuration with ConnectionErrorDialogState's arguments, except that both
 * texts come from TextSourceKt.ofResource rather than directly built TextResources.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class SessionExpiredDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final SessionExpiredDialogState INSTANCE = new SessionExpiredDialogState();

   private SessionExpiredDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, TextSourceKt.ofResource(2132017883), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017882)), null, null, null, null, null, null, null, 65138, null);
   }
}
