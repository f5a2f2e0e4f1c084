/*
 * Static check that returns true unconditionally; nothing in it can switch it off.
 */
package app.core.compat;

public abstract class AlwaysEnabledCompat {
    public static boolean isEnabled() {
        return true;
    }
}
