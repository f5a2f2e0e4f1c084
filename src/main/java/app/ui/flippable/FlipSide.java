/*
 * Faces of a flippable element plus an INITIALIZED value, with a cached list of entries.
 */
package app.ui.flippable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FlipSide {
    INITIALIZED, FRONT, BACK;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FlipSide> getEntries() {
        return ENTRIES;
    }
}
