/*
 * One shared dialog configuration with an Integer id and four text resources, the second wrapped
 * in DialogText.ResourceText. It also overrides equals, hashCode and toString, so any two
 * instances of this class act as one value.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class InlPaymentGeneralErrorDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final InlPaymentGeneralErrorDialogState INSTANCE = new InlPaymentGeneralErrorDialogState();

   private InlPaymentGeneralErrorDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231057), null, TextSourceKt.ofResource(2132017887), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132018732)), null, TextSourceKt.ofResource(2132018114), TextSourceKt.ofResource(2132018066), null, null, null, null, 62194, null);
   }

   /**
    * Checks identity first as a shortcut, then type. It returns false for null or any other class
    * and true for any object of this class.
    */
   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof InlPaymentGeneralErrorDialogState)) {
         return false;
      } else {
         return true;
      }
   }

   /**
    * A fixed value, which keeps hashCode consistent with equals treating all instances as equal.
    */
   @Override
   public int hashCode() {
      return 2001651582;
   }

   /**
    * A fixed name that ignores whatever configuration values the superclass holds.
    */
   @Override
   public String toString() {
      return "InlPaymentGeneralErrorDialogState";
   }
}
