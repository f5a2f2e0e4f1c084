/*
 * Reports support unconditionally: isAvailable always returns true and checks no flag or state.
 */
package app.creditcard5;

public abstract class FeatureSupport {
    public static boolean isAvailable(){
        return true;
    }
}
