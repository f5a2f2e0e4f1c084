/*
 * Static switch whose isEnabled check returns true on every call.
 */
package app.config2;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
