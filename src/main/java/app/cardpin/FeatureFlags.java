/*
 * Provides a static feature switch whose isEnabled check always returns true.
 */
package app.cardpin;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
