/*
 * Lists two error actions, with getEntries returning an EnumEntries list built once from values().
 */
package app.sheets;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ErrorAction {
    Retry, Close;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ErrorAction> getEntries() {
        return $ENTRIES;
    }
}
