/*
 * Lists nine account states in declaration order from Invited to Stolen. getEntries returns an
 * EnumEntries list built once from values(), so its order matches the ordinals.
 */
package debitcard;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import org.jetbrains.annotations.NotNull;

public enum AccountState {
    Invited,
    Ordered,
    Shipped,
    Active,
    Expired,
    Closed,
    Locked,
    Lost,
    Stolen;

    @NotNull
    private static final EnumEntries<AccountState> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<AccountState> getEntries() {
        return entries;
    }
}
