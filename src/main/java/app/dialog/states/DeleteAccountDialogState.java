/*
 * One shared dialog configuration with an Integer id and two directly built TextResources, the
 * second inside DialogText.ResourceText, plus an ofResource text in the eleventh slot.
 * DetailDialogState uses this same layout and the same eleventh-slot text, but a different id.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class DeleteAccountDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final DeleteAccountDialogState INSTANCE = new DeleteAccountDialogState();

   private DeleteAccountDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231057), null, new TextSource.TextResource(2132017959, null, 2, null), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017958, null, 2, null)), null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64242, null);
   }
}
