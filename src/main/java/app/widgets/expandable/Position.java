/*
 * Two placement values, top and bottom, with a cached entries list for Kotlin callers.
 */
package app.widgets.expandable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Position {
  Top,
  Bottom;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<Position> getEntries() {
    return $ENTRIES;
  }
}
