/*
 * One shared dialog configuration with DeleteAccountDialogState's layout, Integer id and
 * eleventh-slot text, but its own two directly built text resources. Its third-slot id is the one
 * RetryDialogState passes through ofResource.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class WarningDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final WarningDialogState INSTANCE = new WarningDialogState();

   private WarningDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231057), null, new TextSource.TextResource(2132017887, null, 2, null), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017955, null, 2, null)), null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64242, null);
   }
}
