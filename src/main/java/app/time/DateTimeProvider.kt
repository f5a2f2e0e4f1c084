package app.time

interface DateTimeProvider {
    /**
     * Wall-clock milliseconds since the Unix epoch.
     */
    val currentTimeMillis: Long
}
