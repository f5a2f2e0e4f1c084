package app.runtime

/**
 * Tiny indirection for the current time.
 */
public object SystemClock2 {
    /**
     * Defaults to wall-clock milliseconds since the epoch.
     */
    private var timeSource: () -> Long = System::currentTimeMillis

    public fun currentMillis(): Long = timeSource.invoke()

}
