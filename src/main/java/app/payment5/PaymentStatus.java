/*
 * Nine payment statuses, with getEntries returning one EnumEntries list created at class load.
 */
package app.payment5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/*
 * Current status of the underlying payment series.
 */
public enum PaymentStatus {
    FundingInitiated,
    Scheduled,
    Sent,
    Received,
    Deposited,
    Failed,
    Returned,
    Canceled,
    Rejected;

    /**
     * The order follows the declarations: FundingInitiated has ordinal 0 and Rejected has ordinal
     * 8, so reordering the constants changes ordinals.
     */
    private static final EnumEntries allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PaymentStatus> getEntries() {
        return allEntries;
    }
}
