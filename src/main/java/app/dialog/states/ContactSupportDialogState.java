/*
 * One shared dialog configuration with an Integer id, a third-slot text resource, a
 * DialogText.ResourceText and another text in the eleventh slot. It has no tint, and the twelfth
 * slot stays null.
 */
package app.dialog.states;

import app.core.common.TextSourceKt;
import app.dialog.DialogConfig;

public final class ContactSupportDialogState extends DialogConfig.ExtendedDialogConfig {
   public static final ContactSupportDialogState INSTANCE = new ContactSupportDialogState();

   private ContactSupportDialogState() {
      // The int mask marks which parameters take their default values.
      super(Integer.valueOf(2131231026), null, TextSourceKt.ofResource(2132017874), false, null, null, null, false, new DialogConfig.DialogText.ResourceText(TextSourceKt.ofResource(2132017873)), null, TextSourceKt.ofResource(2132018062), null, null, null, null, null, 64242, null);
   }
}
