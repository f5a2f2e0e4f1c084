package app.error

/**
 * Unchecked; the API failures in app.error and in the network errors package extend it.
 */
abstract class ApiException(
    message: String? = null,
    cause: Throwable? = null
) : RuntimeException(message, cause)
