package app.connection

/**
 * Changes of the messaging connection.
 */
sealed class ConnectionEvents {
    data class Changed(val isConnected: Boolean) : ConnectionEvents()
}
