/*
 * Feature switch whose isEnabled always returns true, so any code it guards always runs.
 */
package app.flags2;

public abstract class Flags {

    public static boolean isEnabled() {
        return true;
    }
}
