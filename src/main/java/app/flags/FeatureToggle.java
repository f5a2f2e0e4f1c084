/*
 * A toggle with no state or input whose isEnabled always reports true.
 */
package app.flags;

public abstract class FeatureToggle {

    public static boolean isEnabled() {
        return true;
    }
}
