/*
 * Four approval states, exposed as a Kotlin EnumEntries list for iteration.
 */
package app.approval;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ApprovalStatus {
    Pending, Approved, Denied, Expired;

    /**
     * Built once from values(), so getEntries returns the same list on every call.
     */
    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ApprovalStatus> getEntries() {
        return ENTRIES;
    }
}
