/*
 * isFeatureEnabled takes no argument and always returns true.
 */
package app.payee.form;

public abstract class FeatureFlags {
    public static boolean isFeatureEnabled() {
        return true;
    }
}
