/*
 * Options offered by a delete dialog, each holding the string resource id of its label; Delete is
 * the only option.
 */
package app.groups;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import com.belrano.app.R;

public enum DeleteDialogOption {
    Delete(R.string.delete_option_delete);

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    // Resource id of the option's label.
    private final int title;

    DeleteDialogOption(int title) {
        this.title = title;
    }

    public static EnumEntries<DeleteDialogOption> getEntries() {
        return entries;
    }

    public final int getTitle() {
        return this.title;
    }
}
