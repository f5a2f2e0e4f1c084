/*
 * Three ordered payment steps. getEntries returns a list of them built once from values() at class
 * initialization, in declaration order.
 */
package app.dialog.states;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentStep {
   SendPayment,
   Done,
   BackToSendPayment;

   private static final EnumEntries<PaymentStep> entries = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<PaymentStep> getEntries() {
      return entries;
   }
}
