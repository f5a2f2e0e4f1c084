/*
 * Names four kinds of sensitive data in declaration order, from SOCIAL_SECURITY_NUMBER to
 * PHONE_NUMBER, with an EnumEntries list built once from values() for getEntries.
 */
package debitcard;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum SensitiveDataType {
    SOCIAL_SECURITY_NUMBER,
    DATE_OF_BIRTH,
    SHIPPING_ADDRESS,
    PHONE_NUMBER;

    @NotNull
    private static final EnumEntries<SensitiveDataType> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SensitiveDataType> getEntries() {
        return entries;
    }
}
