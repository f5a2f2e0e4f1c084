/*
 * DateTimeProvider backed by the system wall clock, returning milliseconds since the Unix epoch.
 */
package app.time;

public final class SystemTimeProvider implements DateTimeProvider {
    @Override // app.time.DateTimeProvider
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
