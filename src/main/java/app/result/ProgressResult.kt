package app.result

sealed class ProgressResult<out T> {
    /**
     * SuccessState and ErrorState mirror DataResult; ProgressState adds an intermediate state.
     */
    data class ProgressState(val progress: Int) : ProgressResult<Nothing>()
    data class SuccessState<out T>(val value: T) : ProgressResult<T>()
    data class ErrorState(val error: DataError) : ProgressResult<Nothing>()
}
