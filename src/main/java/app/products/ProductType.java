/*
 * Eight product categories. getEntries returns one EnumEntries list built from values() when the
 * class loads, so repeated calls return the same list object.
 */
package app.products;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ProductType {
    OnBoarding,
    Checking,
    CreditCardAccount,
    BillPay,
    PaymentLinksSales,
    DebitCards,
    CreditCards,
    LineOfCredit;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProductType> getEntries() {
        return entries;
    }
}
