/*
 * Feature flag whose static isEnabled check always returns true.
 */
package app.billdetails;

public abstract class FeatureToggle {
    public static boolean isEnabled() {
        return true;
    }
}
