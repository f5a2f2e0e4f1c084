/*
 * Four flip directions, horizontal or vertical, each clockwise or anticlockwise, with a cached
 * list of entries.
 */
package app.ui.flippable;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FlipDirection {
    HORIZONTAL_CLOCKWISE,
    HORIZONTAL_ANTI_CLOCKWISE,
    VERTICAL_CLOCKWISE,
    VERTICAL_ANTI_CLOCKWISE;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<FlipDirection> getEntries() {
        return ENTRIES;
    }
}
