/*
 * Two loading kinds, first load and refresh, with a cached entries list for Kotlin callers.
 */
package app.accounts.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadingType {
  FirstLoading,
  RefreshLoading;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  public static EnumEntries<LoadingType> getEntries() {
    return $ENTRIES;
  }
}
