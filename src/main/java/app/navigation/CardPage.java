/*
 * Lists the three card pages in declaration order.
 */
package app.navigation;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CardPage {
    CardsList,
    ActivateCard,
    CardDetails;

    /**
     * Built once from values() when the class initializes, so getEntries returns one shared list.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CardPage> getEntries() {
        return entries;
    }
}
