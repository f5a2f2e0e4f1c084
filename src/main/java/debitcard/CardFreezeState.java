/*
 * Lists three freeze states, Frozen, Unfrozen and Unknown, and keeps an EnumEntries list built
 * once from values() for getEntries.
 */
package debitcard;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum CardFreezeState {
    Frozen,
    Unfrozen,
    Unknown;

    @NotNull
    private static final EnumEntries<CardFreezeState> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CardFreezeState> getEntries() {
        return entries;
    }
}
