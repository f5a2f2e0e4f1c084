/*
 * Supplies fixed session settings that cannot change after construction: a 300000 ms (five-minute)
 * timeout, 102 maximum attempts and a scale of 500.
 */
package app.session2;

public final class DefaultSessionConfig implements SessionConfig {
    private final int maxAttempts = 102;
    private final long timeoutMs = 300000L;
    private final float scale = 500.0F;

    @Override
    public long getTimeoutMs() {
        return this.timeoutMs;
    }

    @Override
    public int getMaxAttempts() {
        return this.maxAttempts;
    }

    @Override
    public float getScale() {
        return this.scale;
    }
}
