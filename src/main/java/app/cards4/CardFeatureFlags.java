/*
 * Feature switch for cards whose isEnabled check always returns true.
 */
package app.cards4;

public abstract class CardFeatureFlags {
    public static boolean isEnabled() {
        return true;
    }
}
