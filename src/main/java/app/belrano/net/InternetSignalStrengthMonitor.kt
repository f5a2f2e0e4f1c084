package app.belrano.net

/**
 * Measures the quality of the internet connection while started.
 */
interface InternetSignalStrengthMonitor {
    val state: ConnectionQuality
    fun start()
    fun unregister()
}

enum class ConnectionQuality {
    UNKNOWN,
    POOR,
    MODERATE,
    GOOD,
    EXCELLENT,
}
