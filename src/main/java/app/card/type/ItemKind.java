/*
 * Enumerates two item kinds, Physical and Virtual, and keeps a Kotlin EnumEntries list built once
 * from values() for getEntries to return.
 */
package app.card.type;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum ItemKind {
    Physical,
    Virtual;

    @NotNull
    private static final EnumEntries<ItemKind> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<ItemKind> getEntries() {
        return entries;
    }
}
