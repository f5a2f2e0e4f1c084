/*
 * Two offer kinds, with one EnumEntries list built from values() and cached for getEntries.
 */
package app.products;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OfferType {
    PreApproval,
    RentaRel;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OfferType> getEntries() {
        return entries;
    }
}
