package app.error

/**
 * Sealed and unchecked, so callers can match every API failure exhaustively.
 */
sealed class ApiException(
    message: String? = null,
    cause: Throwable? = null
) : RuntimeException(message, cause)
