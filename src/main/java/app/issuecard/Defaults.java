/*
 * isEnabled returns true unconditionally, so a check on it never fails.
 */
package app.issuecard;

public abstract class Defaults {
    public static boolean isEnabled() {
        return true;
    }
}
