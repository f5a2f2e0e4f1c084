/*
 * Two-value enum of completion modes that exposes its constants through an EnumEntries list built
 * once from values().
 */
package app.cardflow;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CompletionMode {
    COMPLETE_FOR_USER,
    USER_COMPLETES_OWN;

    private static final EnumEntries allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CompletionMode> getEntries() {
        return allEntries;
    }
}
