/*
 * Declares three availability states and caches their Kotlin entries list once, in declaration
 * order, for getEntries to return.
 */
package app.availability;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Availability {
  UNAVAILABLE,
  AVAILABLE,
  UNREAD;

  private static final EnumEntries<Availability> entries = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<Availability> getEntries() {
    return entries;
  }
}
