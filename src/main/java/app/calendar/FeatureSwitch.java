/*
 * Feature flag whose static isEnabled check always returns true.
 */
package app.calendar;

public abstract class FeatureSwitch {
    public static boolean isEnabled() {
        return true;
    }
}
