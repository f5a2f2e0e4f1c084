/*
 * Two masking modes, Digit and MaskCharacter. Their Kotlin EnumEntries list is built once from
 * values() and shared by getEntries.
 */
package app.input;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MaskMode {
    Digit,
    MaskCharacter;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MaskMode> getEntries() {
        return MaskMode.entries;
    }
}
