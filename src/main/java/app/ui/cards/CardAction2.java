/*
 * Fixed set of card actions with a cached entries list; code that relies on ordinal or entries
 * order gets them in declaration order.
 */
package app.ui.cards;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CardAction2 {
    Activate,
    Status,
    SetPin,
    Details,
    ReportStolen,
    ReportLostStolen,
    ReportAsDamaged;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CardAction2> getEntries() {
        return entries;
    }
}
