/*
 * Static flag check that returns true on every call, with no configuration.
 */
package app.core.flags;

public abstract class AlwaysEnabled {
    public static boolean isEnabled() {
        return true;
    }
}
