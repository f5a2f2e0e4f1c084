/*
 * Feature check hard-wired to return true, so every caller sees it enabled.
 */
package app.bills;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
