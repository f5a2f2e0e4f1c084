/*
 * Which selector is shown: payees, unpaid bills or none, with a cached list of entries.
 */
package app.ui.selector;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SelectorMode {
    PayeeSelector,
    UnpaidBillsSelector,
    Hidden;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SelectorMode> getEntries() {
        return ENTRIES;
    }
}
