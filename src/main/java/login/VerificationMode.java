/*
 * Two-value enum with a cached entries list, built once at class load.
 */
package login;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VerificationMode {
    VERIFICATION_ONLY,
    REQUEST_PERMISSION;

    private static final EnumEntries ENTRIES;

    static {
        ENTRIES = EnumEntriesKt.enumEntries(values());
    }

    /**
     * Returns the same list each time; its order follows the declaration order.
     */
    public static EnumEntries<VerificationMode> getEntries() {
        return ENTRIES;
    }
}
