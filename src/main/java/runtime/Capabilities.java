/*
 * isSupported returns true unconditionally; no condition is tested.
 */
package runtime;

public abstract class Capabilities {
    public static boolean isSupported() {
        return true;
    }
}
