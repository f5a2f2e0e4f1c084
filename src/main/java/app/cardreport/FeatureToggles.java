/*
 * A single static switch whose isEnabled check returns true on every call, with no input or state.
 */
package app.cardreport;

public abstract class FeatureToggles {
    public static boolean isEnabled(){
        return true;
    }
}
