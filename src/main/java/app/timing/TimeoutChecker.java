package app.timing;

import kotlin.time.Duration;

// Checks whether elapsed time exceeds the timeout threshold.

public final class TimeoutChecker {

    public final boolean isExpired(long startTime, long value, long timeoutDuration) {
        // A start time of zero or less counts as not started and never expires.
        if (!(startTime > 0L)) return false;

        long diff = Duration.r(timeoutDuration) - (value - startTime);

        // Zero remaining counts as expired: a 5000 limit with 5000 elapsed returns true.
        return diff <= 0L;
    }
}
