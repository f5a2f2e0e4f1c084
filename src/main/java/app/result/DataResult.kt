package app.result

sealed class DataResult {
    data class Success(val value: Any?) : DataResult()
    data class Error(val error: DataError) : DataResult()

    /**
     * Replaces the success value, but null data becomes a GeneralError; an Error passes through
     * unchanged.
     */
    fun withData(data: Any?) = when (this) {
        is Success -> {
            if (data != null) Success(data)
            else Error(DataError.GeneralError(NullPointerException("Data from bv state is null")))
        }

        // Пробрасываем ошибку дальше
        is Error ->
            when (error) {
                is DataError.ServerError -> Error(DataError.ServerError(error.serverException))
                is DataError.GeneralError -> Error(DataError.GeneralError(error.throwable))
            }
    }
}
