/*
 * Lists three card form factors, Physical, Virtual and Unknown, and keeps an EnumEntries list
 * built once from values() for getEntries.
 */
package debitcard;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum CardFormFactor {
    Physical,
    Virtual,
    Unknown;

    @NotNull
    private static final EnumEntries<CardFormFactor> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CardFormFactor> getEntries() {
        return entries;
    }
}
