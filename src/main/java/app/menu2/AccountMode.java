/*
 * Two account modes, ATM and then BUSINESS.
 */
package app.menu2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AccountMode {
    ATM,
    BUSINESS;

    /**
     * Built once from values(), so getEntries returns this same list on every call.
     */
    private static final EnumEntries<AccountMode> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AccountMode> getEntries() {
        return entries;
    }
}
