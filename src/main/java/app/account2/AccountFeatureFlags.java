package app.account2;

/**
 * Feature flag that is always enabled.
 */
public abstract class AccountFeatureFlags {

    /**
     * Constant true, so every check on this flag takes the enabled path.
     */
    public static boolean isEnabled() {
        return true;
    }
}
