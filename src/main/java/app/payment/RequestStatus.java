/*
 * Lists the two request states in declaration order.
 */
package app.payment;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RequestStatus {
    REQUESTED,
    IN_PROCESS;

    /**
     * Built once from values() when the class initializes, so getEntries returns one shared list.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<RequestStatus> getEntries() {
        return entries;
    }
}
