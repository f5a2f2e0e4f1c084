/*
 * A feature check with no state or input; isEnabled always returns true.
 */
package app.company2;

public abstract class ExperimentFlag {

    public static boolean isEnabled() {
        return true;
    }
}
