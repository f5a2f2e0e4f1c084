/*
 * Models API failures as a sealed hierarchy of unchecked ApiExceptions, so a when over them can be
 * exhaustive.
 */
package app.error

sealed class ApiError(
    message: String? = null,
    cause: Throwable? = null
) : ApiException(message, cause) {

    /**
     * Hands no message or cause to the superclass, so the status and body live only in these
     * fields.
     */
    data class HttpError(
        val code: Int?,
        val body: String?
    ) : ApiError()

    data class NetworkError(
        override val message: String?,
        val throwable: Throwable?
    ) : ApiError(message, throwable)

    data class JsonParsingError(
        override val message: String?,
        val throwable: Throwable?
    ) : ApiError(message, throwable)

    data class UnknownApiError(
        override val message: String?,
        val throwable: Throwable? = null
    ) : ApiError(message, throwable)
}
