/*
 * A dialog configuration with PaymentMethodDialogState's layout and the same twelfth-slot text,
 * but its own Integer id and first two texts. Its constructor is public, so each call builds a new
 * instance.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class ServerErrorDialogState extends DialogConfig.ExtendedDialogConfig {
   public ServerErrorDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231005), null, TextSourceKt.ofResource(2132017889), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017888)), null, null, TextSourceKt.ofResource(2132018060), null, null, null, null, 63226, null);
   }
}
