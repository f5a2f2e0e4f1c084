/*
 * A two-state Done/Edit switch. getEntries returns both values in declaration order from a list
 * built once at class initialization.
 */
package app.transfer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EditMode {
   Done,
   Edit;

   private static final EnumEntries<EditMode> entries = EnumEntriesKt.enumEntries(values());

   public static EnumEntries<EditMode> getEntries() {
      return entries;
   }
}
