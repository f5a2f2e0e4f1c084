/*
 * Enumerates four contact categories and caches their Kotlin entries list once, in declaration
 * order, for getEntries to return.
 */
package app.payee.wire;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ContactCategory {
  CreditCardPersonalBusiness,
  CreditCardEmployment,
  OptionalFreeText,
  RequiredFreeText;

  private static final EnumEntries<ContactCategory> entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<ContactCategory> getEntries() {
    return entries;
  }
}
