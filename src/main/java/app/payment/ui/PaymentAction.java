/*
 * Enum of four payment actions whose entries list is built once, from values(), when the class
 * initializes.
 */
package app.payment.ui;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Available payment actions. */
public enum PaymentAction {
    MakePayment,
    EditPayment,
    ViewPayment,
    PaymentPreference;

    /** Auto-generated enum entries (getEntries) */
    private static final EnumEntries<PaymentAction> allEntries = EnumEntriesKt.enumEntries(values());

    /**
     * Returns the same cached EnumEntries on every call instead of building a new values() array.
     */
    public static EnumEntries<PaymentAction> getEntries() {
        return allEntries;
    }
}
