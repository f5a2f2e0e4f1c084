/*
 * TimeSource giving milliseconds since boot, which is unaffected by changes to the device's
 * wall-clock time.
 */
package app.clock;

import android.os.SystemClock;

/** Backed by SystemClock.elapsedRealtime. */
public class ElapsedRealtimeClock implements TimeSource {
    @Override public long now() { return SystemClock.elapsedRealtime(); }
}
