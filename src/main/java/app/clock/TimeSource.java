package app.clock;

/**
 * Wall time can jump when the system clock changes, and elapsed time cannot.
 */
public interface TimeSource {
    /** Current time in milliseconds. */
    long now();
}
