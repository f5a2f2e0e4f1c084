package app.settings3;

/**
 * Feature flag that is always enabled.
 */
public abstract class SmsFeatureFlags {

    /**
     * Constant true, so every check on this flag takes the enabled path.
     */
    public static boolean isSmsEnabled() {
        return true;
    }
}
