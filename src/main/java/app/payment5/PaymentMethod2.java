/*
 * Six funding methods, with getEntries returning them in declaration order from a list built once.
 */
package app.payment5;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/*
 * Method used to fund the payment.
 */
public enum PaymentMethod2 {
    EPayment,
    Check,
    Wire,
    ACH,
    SameDayAch,
    InternationWire;

    /**
     * The order follows the declarations, so EPayment has ordinal 0 and InternationWire has
     * ordinal 5.
     */
    private static final EnumEntries allEntries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<PaymentMethod2> getEntries() {
        return allEntries;
    }
}
