/*
 * A static switch whose isEnabled check returns true on every call.
 */
package app.payee;

public abstract class ExperimentFlags {

    public static boolean isEnabled() {
        return true;
    }
}
