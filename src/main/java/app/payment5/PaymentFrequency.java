/*
 * Four payment frequencies, with getEntries returning one Kotlin EnumEntries list built once from
 * values().
 */
package app.payment5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/*
 * Frequency of a payment series.
 */
public enum PaymentFrequency {
    OneTime,
    Weekly,
    BiWeekly,
    Monthly;

    /**
     * Built once at class load, so getEntries avoids the array copy that each values() call makes.
     */
    private static final EnumEntries allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PaymentFrequency> getEntries() {
        return allEntries;
    }
}
