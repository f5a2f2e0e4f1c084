/*
 * One shared dialog configuration that reuses ConnectionErrorDialogState's two text ids through
 * TextSourceKt.ofResource. It keeps true in the eighth slot and adds a twelfth-slot text resource.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class SessionErrorDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final SessionErrorDialogState INSTANCE = new SessionErrorDialogState();

   private SessionErrorDialogState() {
      // The int mask marks which parameters take their default values.
      super(null, null, TextSourceKt.ofResource(2132017883), false, null, null, null, true, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017882)), null, null, TextSourceKt.ofResource(2132018076), null, null, null, null, 63090, null);
   }
}
