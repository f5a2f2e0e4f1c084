package app.connectivity

/**
 * Starts the connection-quality checks that follow the app lifecycle.
 */
interface ConnectivityLifecycle {
    fun start()
}
