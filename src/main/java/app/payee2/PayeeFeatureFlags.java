/*
 * Feature switch for payees whose isEnabled check always returns true.
 */
package app.payee2;

public abstract class PayeeFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
