/*
 * TimeSource reading the system wall clock, which can jump when the device time is changed.
 */
package app.clock;

/** Backed by System.currentTimeMillis. */
public class WallClock implements TimeSource {
    @Override public long now() { return System.currentTimeMillis(); }
}
