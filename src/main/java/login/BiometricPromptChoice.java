/*
 * Two-value enum whose list of entries is built once and reused.
 */
package login;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BiometricPromptChoice {
    RECOMMEND_FOR_LOGIN_BIOMETRICS,
    DO_NOT_ASK;

    private static final EnumEntries ENTRIES;

    static {
        // Built at class load from values(), so getEntries returns the same declaration-ordered
        // list on every call without copying an array.
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    public static EnumEntries<BiometricPromptChoice> getEntries() {
        return ENTRIES;
    }
}
