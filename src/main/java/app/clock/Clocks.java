/*
 * Package-private factories that create a new wall-clock or elapsed-time TimeSource on each call.
 */
package app.clock;

public abstract class Clocks {
    static TimeSource wallClock() { return new WallClock(); }
    static TimeSource elapsedClock() { return new ElapsedRealtimeClock(); }
}
