/*
 * Feature check hard-wired to return true, so every caller sees it enabled.
 */
package app.depositcheck;

public abstract class DepositCheckFlags {
    public static boolean isEnabled() {
        return true;
    }
}
