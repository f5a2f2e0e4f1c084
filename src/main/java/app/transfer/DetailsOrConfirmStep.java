/*
 * Two transfer steps, Details then Confirm, each with a key and a title string resource id fixed
 * at construction and read through final getters. getEntries returns both from a list built once.
 */
package app.transfer;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import com.belrano.app.R;

public enum DetailsOrConfirmStep {
   Details(R.string.transfer_step_details_key, R.string.transfer_step_details_title),
   Confirm(R.string.transfer_step_confirm_key, R.string.transfer_step_confirm_title);

   private static final EnumEntries<DetailsOrConfirmStep> entries = EnumEntriesKt.enumEntries(values());
   /**
    * Both fields hold R.string ids rather than text, so callers must resolve them through
    * resources before display.
    */
   private final int key;
   private final int title;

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
