/*
 * Two-value enum whose entries list is built once from values() and returned by getEntries.
 */
package app.payments.schedule;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum PaymentDaysMode {
    ENABLED_DAYS,
    DISABLED_DAYS;

    /** Auto-generated enum entries (getEntries). */
    private static final EnumEntries<PaymentDaysMode> allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PaymentDaysMode> getEntries() {
        return allEntries;
    }
}
