/*
 * One shared dialog configuration with the same Integer id and eleventh-slot text as
 * ErrorTitleDialogState. It has a different third text, adds a twelfth-slot resource and leaves
 * the ninth slot null.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class ReviewDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final ReviewDialogState INSTANCE = new ReviewDialogState();

   private ReviewDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231005), null, TextSourceKt.ofResource(2132017885), false, null, null, null, false, null, null, TextSourceKt.ofResource(2132017884), TextSourceKt.ofResource(2132018076), null, null, null, null, 62458, null);
   }
}
