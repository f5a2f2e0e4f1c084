package app.transfer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DetailsOrConfirmStep {
   Details(2132019869, 2132020015),
   Confirm(2132019861, 2132020012);

   /**
    * Built once from values(), so entries keeps declaration order: Details first, then Confirm.
    */
   private static final EnumEntries<DetailsOrConfirmStep> entries = EnumEntriesKt.enumEntries(values());
   private final int key;
   private final int title;

   /**
    * Both values are fixed per constant and never change.
    */
   DetailsOrConfirmStep(int key, int title) {
      this.key = key;
      this.title = title;
   }

   public final int getKey() {
      return this.key;
   }

   public final int getTitle() {
      return this.title;
   }

   public static EnumEntries<DetailsOrConfirmStep> getEntries() {
      return entries;
   }
}
