/*
 * Static conversions between nanoseconds and milliseconds, used by the animation timing classes.
 */
package app.animation;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class DurationUnits {
    private static final List interruptionHandlingKeys = CollectionsKt.listOf("TransformOriginInterruptionHandling");

    // Rounds up to whole milliseconds
    public static final long nanosToMillis(long nanos) {
        // Adding 999999 before dividing rounds up: 1 ns gives 1 ms, 1000000 ns gives 1 ms, and
        // 1000001 ns gives 2 ms.
        return (nanos + 999999L) / 1000000L;
    }

    public static final long millisToNanos(long millis) {
        // Exact only for millis up to Long.MAX_VALUE / 1000000, about 9.2 trillion.
        return millis * 1000000L;
    }
}
