/*
 * Holds either a Success value or a Failure with a DataError; withData replaces a success's
 * payload and passes failures on with a rebuilt error of the same kind.
 */
package app.result

sealed class DataResult<out T> {
    data class Success<out T>(val value: T) : DataResult<T>()

    data class Failure(val error: DataError) : DataResult<Nothing>()

    /**
     * The success value; like getSuccessValue, reading it from a Failure throws.
     */
    val data: T get() = (this as Success<T>).value

    fun <R> withData(data: R?): DataResult<R> = when (this) {
        is Success -> {
            // A null replacement turns success into a GeneralError failure, e.g. withData(null) on
            // Success(1).
            if (data != null) Success(data)
            else Failure(DataError.GeneralError(NullPointerException("Data from bv state is null")))
        }

        // Пробрасываем ошибку дальше
        is Failure ->
            when (error) {
                is DataError.ServerError -> Failure(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> Failure(DataError.GeneralError(error.throwable))
            }
    }
}
