/*
 * Failure kinds: a server ApiException, or a general, possibly null, throwable.
 */
package app.result

import app.error.ApiException

sealed class DataError {
    data class GeneralError(val throwable: Throwable? = null) : DataError()
    data class ServerError(val serverException: ApiException) : DataError()
}
