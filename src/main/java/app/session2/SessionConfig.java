/*
 * Declares the session settings a caller reads: timeout in milliseconds, maximum attempts and a
 * scale factor.
 */
package app.session2;

public interface SessionConfig {
    long getTimeoutMs();

    int getMaxAttempts();

    float getScale();
}
