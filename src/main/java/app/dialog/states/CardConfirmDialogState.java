/*
 * One shared dialog configuration with an Integer id, no tint and four text resources, the second
 * wrapped in DialogText.ResourceText; the fourth resource is the same one that
 * CardErrorDialogState, SupportDialogState and others put in that slot.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class CardConfirmDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final CardConfirmDialogState INSTANCE = new CardConfirmDialogState();

   private CardConfirmDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131230954), null, TextSourceKt.ofResource(2132017854), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017853)), null, TextSourceKt.ofResource(2132017855), TextSourceKt.ofResource(2132018076), null, null, null, null, 62202, null);
   }
}
