/*
 * Names the two axes along which text can overflow, in declaration order.
 */
package widgets.text;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OverflowAxis {
    WidthOverFlow,
    HeightOverFlow;

    /**
     * Built once from values() when the class initializes, so getEntries returns one shared list.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OverflowAxis> getEntries() {
        return entries;
    }
}
