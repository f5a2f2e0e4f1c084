/*
 * One shared dialog configuration laid out like DeleteAccountDialogState: an Integer id, directly
 * built TextResources in the third slot and inside DialogText.ResourceText, and the same
 * eleventh-slot ofResource text. Its Integer id and first two text ids differ.
 */
package app.dialog.states;

import app.core.common.TextSource;
import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class DetailDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final DetailDialogState INSTANCE = new DetailDialogState();

   private DetailDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231005), null, new TextSource.TextResource(2132017981, null, 2, null), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(new TextSource.TextResource(2132017980, null, 2, null)), null, TextSourceKt.ofResource(2132018064), null, null, null, null, null, 64242, null);
   }
}
