/*
 * Flag check that reports enabled on every call.
 */
package app.menu2;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
